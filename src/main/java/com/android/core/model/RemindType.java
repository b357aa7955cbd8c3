/*
 * Holds a reminder category: two string fields, a default flag and a selected flag kept as
 * strings, and an Id. It is built through a single-use Builder whose setters write into a fresh
 * instance until build hands it over. isValid always reports true, the other flags false, and
 * getLocalId and getLocalName return null.
 */
package com.android.core.model;

public class RemindType implements Entity {
	private Id _id;
	private String lbmc;
	private String lbbh;
	// 是否默认
	private String isDefault;
	// 是否选中
	private String isSelect;

	/**
	 * Starts as Id.NONE and is reached only through getmLocalId and setmLocalId. The Entity method
	 * getLocalId does not return it.
	 */
	private Id mLocalId = Id.NONE;

	public Id getmLocalId() {
		return mLocalId;
	}

	public void setmLocalId(Id mLocalId) {
		this.mLocalId = mLocalId;
	}

	public Id get_id() {
		return _id;
	}

	public void set_id(Id _id) {
		this._id = _id;
	}

	public String getLbmc() {
		return lbmc;
	}

	public void setLbmc(String lbmc) {
		this.lbmc = lbmc;
	}

	public String getLbbh() {
		return lbbh;
	}

	public void setLbbh(String lbbh) {
		this.lbbh = lbbh;
	}

	public String getIsDefault() {
		return isDefault;
	}

	public void setIsDefault(String isDefault) {
		this.isDefault = isDefault;
	}

	public String getIsSelect() {
		return isSelect;
	}

	public void setIsSelect(String isSelect) {
		this.isSelect = isSelect;
	}

	@Override
	public Id getLocalId() {
		return null;
	}

	@Override
	public boolean isActive() {
		return false;
	}

	@Override
	public boolean isDeleted() {
		return false;
	}

	@Override
	public boolean isValid() {
		return true;
	}

	@Override
	public String getLocalName() {
		return null;
	}

	/**
	 * Same as Builder.create, with a new empty RemindType each time.
	 */
	public static Builder newBuilder() {
		return Builder.create();
	}

	/**
	 * Chained setters write into result. Once build has run, result is null and every accessor
	 * throws NullPointerException.
	 */
	public static class Builder implements EntityBuilder<RemindType> {
		private RemindType result;

		public Id get_id() {
			return result._id;
		}

		public Builder set_id(Id _id) {
			result._id = _id;
			return this;
		}

		public String getLbmc() {
			return result.lbmc;
		}

		public Builder setLbmc(String lbmc) {
			result.lbmc = lbmc;
			return this;
		}

		public String getLbbh() {
			return result.lbbh;
		}

		public Builder setLbbh(String lbbh) {
			result.lbbh = lbbh;
			return this;
		}

		public String getIsDefault() {
			return result.isDefault;
		}

		public Builder setIsDefault(String isDefault) {
			result.isDefault = isDefault;
			return this;
		}

		public String getIsSelect() {
			return result.isSelect;
		}

		public Builder setIsSelect(String isSelect) {
			result.isSelect = isSelect;
			return this;
		}

		/**
		 * These return null and leave result untouched, so calls on them cannot be chained.
		 */
		@Override
		public EntityBuilder<RemindType> mergeFrom(RemindType e) {
			return null;
		}

		@Override
		public EntityBuilder<RemindType> setLocalId(Id id) {
			return null;
		}

		@Override
		public EntityBuilder<RemindType> setActive(boolean value) {
			return null;
		}

		@Override
		public EntityBuilder<RemindType> setDeleted(boolean value) {
			return null;
		}

		public static Builder create() {
			Builder builder = new Builder();
			builder.result = new RemindType();
			return builder;
		}

		@Override
		public RemindType build() {
			// A second build finds result null and throws IllegalStateException instead of
			// returning the same object twice.
			if (result == null) {
				throw new IllegalStateException("build() has already been called on this Builder.");
			}
			RemindType returnMe = result;
			// Clearing the reference gives the caller sole ownership of the built object.
			result = null;
			return returnMe;
		}

	}

}
