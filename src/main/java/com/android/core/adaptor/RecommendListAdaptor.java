/*
 * Binds an array of ListItem records to list rows. Each row is a RecommendListItem view that
 * receives every field of its record through updateView. getView and getCount read the
 * constructor's array directly, so that array decides both how many rows there are and what they
 * show.
 */
package com.android.core.adaptor;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.android.ui.model.RecommendListItem;

/**
 * Shows ListItem rows with RecommendListItem: app name, icon and the download, install or open
 * button.
 */
public class RecommendListAdaptor extends ArrayAdapter<RecommendListAdaptor.ListItem>
{
    /**
     * A plain holder for one recommended app, with every value kept as a string. Fields start
     * null, and getView passes them on unchanged, so an unset field reaches updateView as null.
     */
    public static class ListItem
    {
        private String Id;
        private String AppImage;
        private String AppInfo;
        private String AppName;
        private String AppUrl;
        private String PackageName;
        private String LaunchActivity;

        public String getId()
        {
            return Id;
        }

        public void setId(String id)
        {
            Id = id;
        }

        public String getAppImage()
        {
            return AppImage;
        }

        public void setAppImage(String appImage)
        {
            AppImage = appImage;
        }

        public String getAppInfo()
        {
            return AppInfo;
        }

        public void setAppInfo(String appInfo)
        {
            AppInfo = appInfo;
        }

        public String getAppName()
        {
            return AppName;
        }

        public void setAppName(String appName)
        {
            AppName = appName;
        }

        public String getAppUrl()
        {
            return AppUrl;
        }

        public void setAppUrl(String appUrl)
        {
            AppUrl = appUrl;
        }

        public String getPackageName()
        {
            return PackageName;
        }

        public void setPackageName(String packageName)
        {
            PackageName = packageName;
        }

        public String getLaunchActivity()
        {
            return LaunchActivity;
        }

        public void setLaunchActivity(String launchActivity)
        {
            LaunchActivity = launchActivity;
        }
    }

    /**
     * getView and getCount index this array rather than the list held by ArrayAdapter.
     */
    private ListItem[] mListItems = null;

    /**
     * textViewResourceId goes only to ArrayAdapter. getView never inflates it, because it builds
     * every row as a RecommendListItem.
     */
    public RecommendListAdaptor(Context context, int textViewResourceId, ListItem[] listItems)
    {
        super(context, textViewResourceId, listItems);
        mListItems = listItems;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // A recycled row is refilled below. Only a missing row is created, so a recycled view must
        // be a RecommendListItem for the cast to hold.
        if (convertView == null)
        {
            convertView = new RecommendListItem(getContext());
        }
        // position runs from 0 to getCount() minus 1, so it stays inside mListItems. updateView
        // takes its arguments as id, name, image, info, url, package, launch activity, which is
        // not the order of the fields.
        ListItem listItem = mListItems[position];
        ((RecommendListItem)convertView).updateView(listItem.getId(), listItem.getAppName(), listItem.getAppImage(),
                listItem.getAppInfo(), listItem.getAppUrl(), listItem.getPackageName(), listItem.getLaunchActivity());
        return convertView;
    }

    /**
     * The row count is the array length, so an empty array gives an empty list.
     */
    @Override
    public int getCount()
    {
        return mListItems.length;
    }
}
