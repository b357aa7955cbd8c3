/*
 * Loads a course's skill-training test from the server, shows its questions in a list, scores the
 * learner's choices on the device, then sends the score back. `initRequestData` reads the course
 * id, and `refresh` starts `TestListInfoAsyctask`, whose background step stores the server
 * `Status` in `mStatus`. The `testListInfo` listener then runs on the UI thread and turns the
 * "Questions" array into `ListItem`s for the adapter. A submit click scores the answers in
 * `getSubmitAnswer` first, then runs `TestSubmitAsyctask`, which reads `correctCount`, `total` and
 * `mark`. The `mStatus` and `exception` fields are shared: background steps write them and
 * listeners read them.
 */
package com.core.safe_edu.student.ui;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.core.adaptor.TestListAdaptor;
import com.android.core.adaptor.TestListAdaptor.ListItem;
import com.android.core.adaptor.TestListAdaptor.ListItem.Answer;
import com.android.core.safeedumanage.AppException;
import com.android.core.safeedumanage.SafeEduManager;
import com.android.core.safeedumanage.Status;
import com.android.core.util.StringUtils;
import com.android.core.util.ToastHelper;
import com.android.task.GenericTask;
import com.android.task.TaskAdapter;
import com.android.task.TaskListener;
import com.android.task.TaskParams;
import com.android.task.TaskResult;
import com.android.ui.model.TestListItem;
import com.core.safe_edu.R;
import com.core.safe_edu.model.UserInfo;
import com.core.safe_edu.ui.AccountManager;
import com.core.safe_edu.ui.TitleActivity;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SkillTrainingTestActivity extends TitleActivity implements View.OnClickListener{

    public static final String TAG = "SkillTrainingTestActivity";
    private ListView mListView;
    private TextView mTxtTestTitle, mTxtTestSubmit;
    private TestListAdaptor.ListItem[] mListItems;
    private TestListAdaptor mTestListAdaptor;
    private TestListInfoAsyctask mTestListInfoAsyctask;
    private TestSubmitAsyctask mTestSubmitAsyctask;
    /**
     * Holds the response of whichever task ran last; both listeners read it only after their own
     * task finishes.
     */
    private Status mStatus;
    private JSONArray mResult;
    private SafeEduManager mSafeEduManager = new SafeEduManager();
    /**
     * `mark` stays -1 until a submit scores the test; `total` and `correctCount` feed both the
     * mark and the pass flag sent by the submit task.
     */
    private int total = 0, correctCount = 0, mark = -1;
    public static final String COURSEID = "courseid";
    private long mCourseId;
    private ProgressDialog dialog;
    /**
     * Nothing in this class reassigns `type`, so `startProgressDialog` always takes its first
     * branch.
     */
    private int type = 1;
    /**
     * Set by a background step when the manager call throws, and cleared at the start of each run
     * so an old error is not shown again.
     */
    private AppException exception = null;

    @Override
    public View getContentView() {
        ViewGroup view = (ViewGroup) inflateView(R.layout.student_test_home);
        mListView = (ListView) view.findViewById(R.id.txt_test_list);
        mTxtTestTitle = (TextView) view.findViewById(R.id.txt_test_title);
        mTxtTestSubmit = (TextView) view.findViewById(R.id.txt_submit);
        // Routes taps on the submit text to `onClick` below.
        mTxtTestSubmit.setOnClickListener(this);
        return view;
    }

    @Override
    public void refresh() {
        // `executeTask` only starts the async load, so these counters are reset before any
        // questions arrive and a reload starts scoring from zero.
        executeTask();
        total = 0;correctCount = 0;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleValue("技能训练试题");
    }

    @Override
    public void initRequestData() {
        // Uses -1 as the "no extra" value; the local shadows the field, so the field is set only
        // once the id is known to be present.
        long mCourseId = getIntent().getLongExtra(COURSEID, -1);
        if (mCourseId == -1) {
            ToastHelper.show(this, "invalid course id");
            this.finish();
            return ;
        }
        this.mCourseId = mCourseId;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
        case R.id.txt_submit:
            // Stops scoring before a list has loaded; it also keeps `total` above zero for the
            // division in `getSubmitAnswer`.
            if (mListItems == null || mListItems.length == 0) {
                break;
            }
            // Must run before the submit task, because that task sends the `correctCount`, `total`
            // and `mark` computed here.
            getSubmitAnswer();
            executeSubmitTask();
            break;
        default:
            break;
        }
    }

    public void getSubmitAnswer() {

        // Hiding the button prevents a second scoring pass on the same answers.
        mTxtTestSubmit.setVisibility(View.GONE);

        List<TestListItem> itemViews = mTestListAdaptor.getItemViews();
        total = mListItems.length;
        for(TestListItem listItem : itemViews){
            // Wrong items reveal their correct answer in place; right ones only add to the count.
            if (!listItem.isTrue()) {
                listItem.showAnswer();
            } else {
                correctCount ++;
            }
        }

        // Integer division truncates: 17 of 20 correct gives 1700 / 20 = 85, and 2 of 3 gives 66.
        mark = correctCount * 100 / total;
        String string = "得分： " + mark + " 分";
        // Colours from index 3 to two characters before the end, which is the number plus the
        // space before it. With mark 85 the string has 8 characters, so the span covers indices 3
        // to 5.
        SpannableString scoreText = changeTextColor(string, 3, string.length() - 2, Color.RED);
        mTxtTestTitle.setText(scoreText);
    }

    private SpannableString changeTextColor(String string, int start, int end, int color){
        SpannableString spanString = new SpannableString(string);
        ForegroundColorSpan span = new ForegroundColorSpan(color);
        // The end index is exclusive, and text later inserted at either edge does not take the
        // colour.
        spanString.setSpan(span, start, end,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanString;
    }


    /**
     * Each load builds a new item array and a new adapter. If parsing throws, `mListItems` and the
     * adapter keep their previous values.
     */
    private void initListView(JSONArray jsonArray) throws JSONException {
        mListItems = initListItem(jsonArray);
        mTestListAdaptor = new TestListAdaptor(this, 0, mListItems);
        mListView.setAdapter(mTestListAdaptor);
    }

    public void executeTask() {
        mTestListInfoAsyctask = new TestListInfoAsyctask();
        mTestListInfoAsyctask.setListener(testListInfo);
        // One null parameter is passed; neither task reads its params.
        mTestListInfoAsyctask.execute(new TaskParams[]{null});
    }

    public void executeSubmitTask() {

        mTestSubmitAsyctask = new TestSubmitAsyctask();
        mTestSubmitAsyctask.setListener(testSubmitInfo);
        mTestSubmitAsyctask.execute(new TaskParams[]{null});
    }

    private TaskListener testListInfo = new TaskAdapter() {

        @Override
        public String getName() {
            return "get driver information";
        }

        @Override
        public void onPostExecute(GenericTask task, TaskResult result) {
            switch (result) {
            case OK:
                stopProgressDialog();

                try {
                    // The result object must hold a "Questions" array and a "Title" string; a
                    // missing key lands in the catch below.
                    initListView(mStatus.getResult().getJSONArray("Questions"));
                    mTxtTestTitle.setText(mStatus.getResult().getString("Title"));
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(SkillTrainingTestActivity.this, "数据解析异常", Toast.LENGTH_LONG).show();
                }
                break;
            case FAILED:
                stopProgressDialog();
                // Both messages can appear: the exception's own toast, and the server's error text
                // when the status carries one.
                if (exception != null) {
                    exception.makeToast(SkillTrainingTestActivity.this);
                }
                
                if (mStatus != null && StringUtils.isNotEmpty(mStatus.getError())) {
                    Toast.makeText(SkillTrainingTestActivity.this, mStatus.getError(), Toast.LENGTH_LONG).show();
                }
                break;
            case LOAD_TIME_OUT:
                stopProgressDialog();
                break;
            default:
                break;
            }
        }

        @Override
        public void onPreExecute(GenericTask task) {
            // Without a connection the task is cancelled before any dialog opens, which is why
            // `onCancelled` checks `dialog` first.
            if (!internetCon()) {
                mTestListInfoAsyctask.cancel(true);
            } else {
                startProgressDialog();
                super.onPreExecute(task);
            }
        }

        @Override
        public void onCancelled(GenericTask task) {
            super.onCancelled(task);
            if (dialog != null) {
                stopProgressDialog();
            }
        }

    };

    /**
     * Listener for the submit task. On success it only shows a message; the score was already
     * shown by `getSubmitAnswer`.
     */
    private TaskListener testSubmitInfo = new TaskAdapter() {

        @Override
        public String getName() {
            return "get driver information";
        }

        @Override
        public void onPostExecute(GenericTask task, TaskResult result) {
            switch (result) {
            case OK:
                stopProgressDialog();
                String toast = "";
                // A mark of exactly 100 means every question was answered correctly.
                if (mark == 100) {
                    toast = "恭喜您，满分通过！";
                } else {
                    toast = "再接再厉，争取满分！";
                }
                Toast.makeText(SkillTrainingTestActivity.this, toast, Toast.LENGTH_LONG).show();
                break;
            case FAILED:
                stopProgressDialog();
                if (exception != null) {
                    exception.makeToast(SkillTrainingTestActivity.this);
                }
                
                if (mStatus != null && StringUtils.isNotEmpty(mStatus.getError())) {
                    Toast.makeText(SkillTrainingTestActivity.this, mStatus.getError(), Toast.LENGTH_LONG).show();
                }
                break;
            case LOAD_TIME_OUT:
                stopProgressDialog();
                break;
            default:
                break;
            }
        }

        @Override
        public void onPreExecute(GenericTask task) {
            if (!internetCon()) {
                mTestSubmitAsyctask.cancel(true);
            } else {
                startProgressDialog();
                super.onPreExecute(task);
            }
        }

        @Override
        public void onCancelled(GenericTask task) {
            super.onCancelled(task);
            if (dialog != null) {
                stopProgressDialog();
            }
        }

    };

    /**
     * Maps each question object to a `ListItem` holding its answers in server order. Any missing
     * key throws `JSONException` and aborts the whole list.
     */
    private TestListAdaptor.ListItem[] initListItem(JSONArray jsonArray) throws JSONException{
        TestListAdaptor.ListItem[] listItems = new TestListAdaptor.ListItem[jsonArray.length()];
        for (int i = 0; i < jsonArray.length(); i++) {
            ListItem listItem = new ListItem();
            JSONObject jo = jsonArray.getJSONObject(i);
            listItem.setId(jo.getString("Id"));
            listItem.setContent(jo.getString("Content"));
            JSONArray answerArray = jo.getJSONArray("Answers");
            Answer[] answers = new Answer[answerArray.length()];
            for (int j = 0; j < answerArray.length(); j++) {
                JSONObject jObject = answerArray.getJSONObject(j);
                Answer answer = new Answer();
                answer.setContent(jObject.getString("Content"));
                answer.setId(jObject.getString("Id"));
                // `IsTrue` is read as a string, and `Boolean.valueOf` yields true only for "true"
                // in any letter case.
                answer.setIsTrue(Boolean.valueOf(jObject.getString("IsTrue")));
                answers[j] = answer;
            }
            listItem.setAnswers(answers);
            listItems[i] = listItem;
        }
        return listItems;
    }
    /**
     * Runs off the UI thread. It needs a signed-in user from `AccountManager`, whose grade and
     * class id go with the course id.
     */
    private class TestListInfoAsyctask extends GenericTask{

        @Override
        protected TaskResult _doInBackground(TaskParams... params) {
            Log.d(TAG, "_doInBackground");
            UserInfo mUserInfo = AccountManager.get().getUserInfo();
            exception = null;
            try {
                mStatus = mSafeEduManager.getTestList(String.valueOf(mUserInfo.Grade),
                        String.valueOf(mUserInfo.ClassId), String.valueOf(mCourseId));
            } catch (AppException e) {
                e.printStackTrace();
                exception = e;
                return TaskResult.FAILED;
            }
            // Only a status of "1" counts as success; any other value is reported as a failure.
            if (!mStatus.getStatus().equals("1")) {
                return TaskResult.FAILED;
            } else {
                return TaskResult.OK;
            }
        }
    }

    private class TestSubmitAsyctask extends GenericTask{

        @Override
        protected TaskResult _doInBackground(TaskParams... params) {
            Log.d(TAG, "_doInBackground");
            UserInfo mUserInfo = AccountManager.get().getUserInfo();
            exception = null;
            try {
                // Sends "1" as the pass flag only when every question was right, along with the
                // course id and the mark; the two other fields are sent empty.
                mStatus = mSafeEduManager.testSubmit(String.valueOf(mUserInfo.UserId), "", (correctCount == total) ? "1" : "0", "", String.valueOf(mCourseId), String.valueOf(mark));
            } catch (AppException e) {
                e.printStackTrace();
                exception = e;
                return TaskResult.FAILED;
            }
            if (!mStatus.getStatus().equals("1")) {
                return TaskResult.FAILED;
            } else {
                return TaskResult.OK;
            }
        }
    }

    /**
     * Shows a modal, indeterminate dialog that the user cannot cancel, and keeps it in `dialog`
     * for `stopProgressDialog`.
     */
    public void startProgressDialog() {
        if (type == 1) {
            dialog = ProgressDialog.show(this, "数据加载", "请稍等....", true,
                    false);
        } else {
            dialog = ProgressDialog.show(this, "正在刷新", "请稍等....", true,
                    false);
        }
    }

    public void stopProgressDialog() {
        // Dismisses whichever dialog `startProgressDialog` opened last.
        dialog.dismiss();
    }
}
