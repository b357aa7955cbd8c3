/*
 * Holds a reminder record with an id, a title and three further string fields, plus an isNew flag.
 * It is usually filled through a single-use Builder. Builder.create makes a fresh RemindEntity
 * that the chained setters write into directly, and build hands that object over and clears the
 * builder's reference. The Entity methods return fixed values: null for getLocalId and
 * getLocalName, and false for every flag.
 */
package com.android.core.model;

public class RemindEntity implements Entity {
	private Id _id;
	private String title;
	private String hphm;
	private String hpzl;
	private String wfrq;
	private Boolean isNew;

	private Id mLocalId = Id.NONE;

	@Override
	public Id getLocalId() {
		return null;
	}

	public Id getId() {
		return this._id;
	}

	public void setId(Id _id) {
		this._id = _id;
	}

	public String getTitle() {
		return this.title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getHphm() {
		return this.hphm;
	}

	public void setHphm(String hphm) {
		this.hphm = hphm;
	}

	public String getHpzl() {
		return this.hpzl;
	}

	public void setHpzl(String hpzl) {
		this.hpzl = hpzl;
	}

	public String getWfrq() {
		return this.wfrq;
	}

	public void setWfrq(String wfrq) {
		this.wfrq = wfrq;
	}

	public Boolean getIsNew() {
		return this.isNew;
	}

	public void setIsNew(Boolean isNew) {
		this.isNew = isNew;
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
		return false;
	}

	@Override
	public String getLocalName() {
		return null;
	}

	/**
	 * Same as Builder.create; each call starts a new empty entity.
	 */
	public static Builder newBuilder() {
		return Builder.create();
	}

	/**
	 * Each setter writes straight into result and returns this for chaining. After build, result
	 * is null, so any getter or setter throws NullPointerException.
	 */
	public static class Builder implements EntityBuilder<RemindEntity> {
		private RemindEntity result;

		public Id getId() {
			return result._id;
		}

		public Builder setId(Id _id) {
			result._id = _id;
			return this;
		}

		public String getTitle() {
			return result.title;
		}

		public Builder setTitle(String title) {
			result.title = title;
			return this;
		}

		public String getHphm() {
			return result.hphm;
		}

		public Builder setHphm(String hphm) {
			result.hphm = hphm;
			return this;
		}

		public String getHpzl() {
			return result.hpzl;
		}

		public Builder setHpzl(String hpzl) {
			result.hpzl = hpzl;
			return this;
		}

		public String getWfrq() {
			return result.wfrq;
		}

		public Builder setWfrq(String wfrq) {
			result.wfrq = wfrq;
			return this;
		}

		public Boolean getIsNew() {
			return result.isNew;
		}

		public Builder setIsNew(Boolean isNew) {
			result.isNew = isNew;
			return this;
		}

		/**
		 * These EntityBuilder methods leave result unchanged and return null, so a chain cannot
		 * continue after them.
		 */
		@Override
		public EntityBuilder<RemindEntity> mergeFrom(RemindEntity e) {
			return null;
		}

		@Override
		public EntityBuilder<RemindEntity> setLocalId(Id id) {
			return null;
		}

		@Override
		public EntityBuilder<RemindEntity> setActive(boolean value) {
			return null;
		}

		@Override
		public EntityBuilder<RemindEntity> setDeleted(boolean value) {
			return null;
		}

		public static Builder create() {
			Builder builder = new Builder();
			builder.result = new RemindEntity();
			return builder;
		}

		@Override
		public RemindEntity build() {
			// A second call finds result null and throws. For example, build, then build again,
			// gives IllegalStateException.
			if (result == null) {
				throw new IllegalStateException("build() has already been called on this Builder.");
			}
			RemindEntity returnMe = result;
			// Dropping the reference passes ownership to the caller, so this builder cannot change
			// the returned object later.
			result = null;
			return returnMe;
		}

	}

}
