/*
 * Shows an array of study-pace records as a list of CourseListItem rows, each with the record's
 * name and one of three icons. The constructor and setListItems store the array in
 * mStudyPaceInfos, and getCount and getView read it from there. The mType given at construction
 * decides which pair of status fields picks the icon. The nested ListItem holder is a separate
 * bean, and getView does not read it.
 */
package com.android.core.adaptor;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.android.ui.model.CourseListItem;
import com.core.safe_edu.R;
import com.core.safe_edu.model.StudyPaceProxy;

public class CourseListAdaptor extends ArrayAdapter<StudyPaceProxy.StudyPaceInfo>
{
    public static class ListItem
    {
        private String mark;
        private String xh;
        private String title;
        private String id;
        private Boolean hasVedio;
        private Boolean isLayout;

        public Boolean getIsLayout()
        {
            return isLayout;
        }

        public void setIsLayout(Boolean isLayout)
        {
            this.isLayout = isLayout;
        }

        public Boolean getHasVedio()
        {
            return hasVedio;
        }

        public void setHasVedio(Boolean hasVedio)
        {
            this.hasVedio = hasVedio;
        }

        public String getId()
        {
            return id;
        }

        public void setId(String id)
        {
            this.id = id;
        }

        public String getMark()
        {
            return mark;
        }

        public void setMark(String mark)
        {
            this.mark = mark;
        }

        public String getXh()
        {
            return xh;
        }

        public void setXh(String xh)
        {
            this.xh = xh;
        }

        public String getTitle()
        {
            // A null title, or the literal text "null", comes back as an empty string.
            return (title == null || title.equals("null")) ? "" : title;
        }

        public void setTitle(String title)
        {
            this.title = title;
        }
    }
    /**
     * Replaced by setListItems without telling the superclass, so getCount overrides the count to
     * follow this field.
     */
    private StudyPaceProxy.StudyPaceInfo[] mStudyPaceInfos = null;
    /**
     * A value of 1 picks the icon from IsLayout and SkillStatus. Any other value picks it from
     * IsTeach and StudyStatus.
     */
    private int mType;
    public CourseListAdaptor(Context context, int textViewResourceId, StudyPaceProxy.StudyPaceInfo[] listItems, int type)
    {
        super(context, textViewResourceId, listItems);
        mStudyPaceInfos = listItems;
        mType = type;
    }

    public void setListItems(StudyPaceProxy.StudyPaceInfo[] studyPaceInfos)
    {
        mStudyPaceInfos = studyPaceInfos;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // Recycled rows are reused, and only a null convertView gets a new CourseListItem. The
        // casts below assume every recycled row came from this adapter.
        if (convertView == null)
        {
            convertView = new CourseListItem(getContext());
        }
        StudyPaceProxy.StudyPaceInfo listItem = mStudyPaceInfos[position];
        // For example, SkillStatus 0 with IsLayout 1 gives knowledgelist_4circs_no. IsLayout 0
        // gives arrange_4circs_no whatever SkillStatus is. Every other case, such as SkillStatus 2
        // with IsLayout 1, gives knowledgelist_4circs.
        if(mType == 1)
        {
            if (listItem.SkillStatus == 0 && listItem.IsLayout == 1)
            {
                ((CourseListItem)convertView).updateView(listItem.Name, R.drawable.knowledgelist_4circs_no);
            } else if(listItem.IsLayout == 0)
            {
                ((CourseListItem)convertView).updateView(listItem.Name, R.drawable.arrange_4circs_no);
            }
            else
            {
                ((CourseListItem)convertView).updateView(listItem.Name, R.drawable.knowledgelist_4circs);
            }
        }else
        {
            // The same three-way choice using IsTeach and StudyStatus. IsTeach 0 gives
            // course_4circs_no instead.
            if (listItem.StudyStatus == 0 && listItem.IsTeach == 1)
            {
                ((CourseListItem)convertView).updateView(listItem.Name, R.drawable.knowledgelist_4circs_no);
            } else if(listItem.IsTeach == 0)
            {
                ((CourseListItem)convertView).updateView(listItem.Name, R.drawable.course_4circs_no);
            }
            else
            {
                ((CourseListItem)convertView).updateView(listItem.Name, R.drawable.knowledgelist_4circs);
            }
        }
        return convertView;
    }

    @Override
    public int getCount()
    {
        // Follows the array most recently set, so it must not be null.
        return mStudyPaceInfos.length;
    }
}
