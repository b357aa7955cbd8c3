/*
 * Shows an array of questions, each with its answers, as TestListItem views that the adapter keeps
 * in its own position-indexed list instead of using recycled rows. getView looks up or creates the
 * view for a position, refills it from mListItems and numbers the question from 1. getItemViews
 * hands out that list, so the same view objects rendered on screen can be read back later.
 */
package com.android.core.adaptor;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.android.ui.model.TestListItem;

import java.util.ArrayList;
import java.util.List;

public class TestListAdaptor extends ArrayAdapter<TestListAdaptor.ListItem>
{
    /**
     * Indexed by position. getView fills it up to the position it is asked for.
     */
    private List<TestListItem> itemViews = new ArrayList<TestListItem>();

    public static class ListItem
    {
        /**
         * Holds one answer choice: its id, text and whether it is the right one.
         */
        public static class Answer
        {
            public String getId()
            {
                return Id;
            }

            public void setId(String id)
            {
                Id = id;
            }
            public String getContent()
            {
                return Content;
            }

            public void setContent(String content)
            {
                Content = content;
            }

            public Boolean getIsTrue()
            {
                return IsTrue;
            }

            public void setIsTrue(Boolean isTrue)
            {
                IsTrue = isTrue;
            }

            String Id;
            String Content;
            Boolean IsTrue;
        }

        public String getId()
        {
            return Id;
        }

        public void setId(String id)
        {
            Id = id;
        }
        public String getContent()
        {
            return content;
        }

        public void setContent(String content)
        {
            this.content = content;
        }

        public Answer[] getAnswers()
        {
            return answers;
        }

        public void setAnswers(Answer[] answers)
        {
            this.answers = answers;
        }

        private String Id;
        private String content;
        private Answer[] answers;
    }
    private ListItem[] mListItems = null;

    public TestListAdaptor(Context context, int textViewResourceId, ListItem[] listItems)
    {
        super(context, textViewResourceId, listItems);
        mListItems = listItems;
    }

    public void setListItems(ListItem[] listItems)
    {
        mListItems = listItems;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        TestListItem listItemView = null;
        // get throws IndexOutOfBoundsException for a position past the end of the list. The empty
        // catch turns that into a null view, which sends control to the creation branch.
        try {
            listItemView = itemViews.get(position);
        }catch (Exception e)
        {
        }
        // For example, with two cached views and position 5, views are added at indexes 2, 3 and
        // 4, then the new view at index 5.
        if (listItemView == null)
        {
            // convertView is never used, so each position keeps its own view for as long as the
            // adapter lives.
            listItemView = new TestListItem(getContext());
            // positions skipped so far get their views now, so each view lands at its own index
            while (itemViews.size() < position)
            {
                itemViews.add(new TestListItem(getContext()));
            }
            itemViews.add(listItemView);
        }
        ListItem listItem = mListItems[position];
        System.out.println("position:" + position + " " + listItem);
        // The label is 1-based, so position 0 shows "1." followed by the content.
        listItemView.updateView((position + 1) + "." + listItem.getContent(), listItem.getId(), listItem.getAnswers());
        return listItemView;
    }

    @Override
    public int getCount()
    {
        // Follows mListItems, which setListItems replaces without refreshing the list.
        return mListItems.length;
    }

    /**
     * Returns the live list itself, so changes a caller makes to it affect later getView lookups.
     */
    public List<TestListItem> getItemViews()
    {
        return itemViews;
    }
}
