/*
 * Shows an array of ListItem beans as SpecialListItem rows, each showing a title, create time,
 * introduction and cover image. The constructor and setListItems keep the array in mListItems, and
 * getView and getCount index into that field rather than the superclass's copy.
 */
package com.android.core.adaptor;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.android.ui.model.SpecialListItem;

public class SpecialListAdaptor extends ArrayAdapter<SpecialListAdaptor.ListItem>
{
    /**
     * Plain string holder. getView passes on only title, create time, introduction and cover
     * image, and leaves Id and JumpUrl for other callers.
     */
    public static class ListItem
    {
        private String Id;
        private String Title;
        private String Introduction;
        private String CoverImage;
        private String JumpUrl;
        private String CreateTime;

        public String getId()
        {
            return Id;
        }

        public void setId(String id)
        {
            Id = id;
        }

        public String getTitle()
        {
            return Title;
        }

        public void setTitle(String title)
        {
            Title = title;
        }

        public String getIntroduction()
        {
            return Introduction;
        }

        public void setIntroduction(String introduction)
        {
            Introduction = introduction;
        }

        public String getCoverImage()
        {
            return CoverImage;
        }

        public void setCoverImage(String coverImage)
        {
            CoverImage = coverImage;
        }

        public String getJumpUrl()
        {
            return JumpUrl;
        }

        public void setJumpUrl(String jumpUrl)
        {
            JumpUrl = jumpUrl;
        }

        public String getCreateTime()
        {
            return CreateTime;
        }

        public void setCreateTime(String createTime)
        {
            CreateTime = createTime;
        }
    }
    /**
     * Read by getView and getCount, so it must be non-null and cover every position the list asks
     * for.
     */
    private ListItem[] mListItems = null;

    public SpecialListAdaptor(Context context, int textViewResourceId, ListItem[] listItems)
    {
        super(context, textViewResourceId, listItems);
        mListItems = listItems;
    }

    /**
     * Swaps the backing array without calling notifyDataSetChanged, so the list redraws only when
     * that is called.
     */
    public void setListItems(ListItem[] listItems)
    {
        mListItems = listItems;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // Reuses recycled rows and creates a SpecialListItem only when none is offered. The cast
        // relies on recycled rows coming from this adapter.
        if (convertView == null)
        {
            convertView = new SpecialListItem(getContext());
        }
        ListItem listItem = mListItems[position];
        ((SpecialListItem)convertView).updateView(listItem.getTitle(), listItem.getCreateTime(), listItem.getIntroduction(), listItem.getCoverImage());
        return convertView;
    }

    @Override
    public int getCount()
    {
        // Follows mListItems rather than the array given to the superclass, so the count tracks
        // setListItems.
        return mListItems.length;
    }
}
