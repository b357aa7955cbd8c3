/*
 * Shows a teacher their courses under a header summary with the two counts in red, and opens a
 * course's completion details when a row is tapped. TitleActivity's onCreate calls getContentView
 * to bind the list and header, then calls refresh. refresh loads the course array for the current
 * user through a progress-dialog task. On success the same array feeds both the header text and a
 * new CourseAdapter. onItemClick reads the tapped course back from that adapter by position.
 */
package com.core.safe_edu.teacher.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.task.UserProgressDialogTask;
import com.android.util.MathUtils;
import com.core.safe_edu.R;
import com.core.safe_edu.model.CourseList.CourseListInfo;
import com.core.safe_edu.model.UserInfo;
import com.core.safe_edu.service.TeacherService;
import com.core.safe_edu.ui.TitleActivity;

public class TeacherCourseListActivity extends TitleActivity implements AdapterView.OnItemClickListener {

    public final static String TAG = "TeacherCourseListActivity";
    private TextView mCommentView;
    private ListView mListViewCourse;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleValue("教学管理");
    }

    /**
     * TitleActivity.onCreate calls this before refresh, so both views and the click listener are
     * in place before the first load; the header TextView sits inside this content layout, not the
     * title bar.
     */
    @Override
    public View getContentView() {
        View v = inflateView(R.layout.tearcher_courselist);
        mListViewCourse = (ListView) v.findViewById(R.id.course_list);
        mCommentView = (TextView) v.findViewById(R.id.top_title);
        mListViewCourse.setOnItemClickListener(this);
        return v;
    }

    /**
     * Runs on start and when the title bar's refresh button is pressed. Each success replaces the
     * header text and installs a fresh adapter over the newly returned array.
     */
    @Override
    public void refresh() {
        new UserProgressDialogTask<CourseListInfo[]>(this) {

            @Override
            protected CourseListInfo[] run(UserInfo userinfo) throws Exception {
                return TeacherService.get().GetTestAndSkillInfo(userinfo);
            }

            @Override
            protected void onSuccess(CourseListInfo[] e) throws Exception {
                mCommentView.setText(getHomeWorkDisplayStr(e));
                mListViewCourse.setAdapter(new CourseAdapter(e));
            }

        }.execute();
    }

    /**
     * Counts the courses whose IsLayout is 1 and colours the two numbers red. For example, 12
     * courses with 5 of them arranged gives "总计 12 课,其中已布置 5 课", with "12" red at characters 3–5
     * and "5" red at 14–15. An empty array yields two red zeros.
     */
    CharSequence getHomeWorkDisplayStr(CourseListInfo[] list) {
        int count = 0;
        for (CourseListInfo cli : list) {
            if (cli.IsLayout == 1) {
                count++;
            }
        }

        String totalStr = String.format("总计 %s 课,其中已布置 %s 课", list.length, count);
        SpannableString tmp = new SpannableString(totalStr);
        int idxTotolStart = totalStr.indexOf("总计 ");
        int idxOkStart = totalStr.indexOf("已布置 ");

        int red = Color.RED;
        // The offset of 3 skips "总计" plus its trailing space; the end adds the digit count, so
        // totals of any length are coloured.
        tmp.setSpan(new ForegroundColorSpan(red), idxTotolStart + 3,
                idxTotolStart + 3 + String.valueOf(list.length).length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The offset of 4 skips the three characters of "已布置" plus the space, landing on the first
        // digit of count.
        tmp.setSpan(new ForegroundColorSpan(red), idxOkStart + 4,
                idxOkStart + 4 + String.valueOf(count).length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return tmp;
    }

    /**
     * Wraps the array passed to the constructor without copying it; the row id is simply the
     * position.
     */
    class CourseAdapter extends BaseAdapter {

        private CourseListInfo[] list;

        CourseAdapter(CourseListInfo[] list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.length;
        }

        @Override
        public Object getItem(int position) {
            return list[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewGroup v;
            // Reused rows are accepted as they are, so every branch below must set the icon and
            // the rate visibility, or a recycled row would keep the previous course's state.
            if (convertView == null) {
                v = (ViewGroup) LayoutInflater.from(TeacherCourseListActivity.this).inflate(R.layout.course_list_item, null);
            } else {
                v = (ViewGroup) convertView;
            }

            ImageView imgStatus = (ImageView) v.findViewById(R.id.img_status);
            TextView txtTitle = (TextView) v.findViewById(R.id.txt_course_title);
            TextView txtStudyRate = (TextView) v.findViewById(R.id.txt_course_studyrate);
            CourseListInfo course = list[position];
            // IsTeach == 0 wins over IsLayout, so an untaught course shows the "no" icon even when
            // it is arranged.
            if (course.IsTeach == 0) {
                imgStatus.setBackgroundResource(R.drawable.course_4circs_no);
            } else if (course.IsLayout == 1) {
                imgStatus.setBackgroundResource(R.drawable.arrange_4circs);
            } else {
                imgStatus.setBackgroundResource(R.drawable.arrange_4circs_no);
            }
            // Untaught and unarranged shows the study rate; arranged shows the skill rate whatever
            // IsTeach is; untaught and unarranged hides the rate line.
            if (course.IsTeach == 1 && course.IsLayout == 0) {
                txtStudyRate.setText("(学习率" + MathUtils.round(course.StudyRate) + "%)");
                txtStudyRate.setVisibility(View.VISIBLE);
            } else if (course.IsLayout == 1) {
                txtStudyRate.setText("(完成率" + MathUtils.round(course.SkillRate) + "%)");
                txtStudyRate.setVisibility(View.VISIBLE);
            } else {
                txtStudyRate.setVisibility(View.GONE);
            }
            txtTitle.setText(course.CourseName.trim());
            return v;
        }

    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Reads the course from the adapter rather than the click arguments and passes only its
        // CourseId under the "courseid" extra.
        CourseListInfo course = (CourseListInfo) mListViewCourse.getAdapter().getItem(i);
        Intent intent = new Intent(this, CourseFinishInfoActivity.class);
        intent.putExtra("courseid", course.CourseId);
        startActivity(intent);
    }
}
