/*
 * Walks stu3 through the skill test for course 1. Answers are picked by tapping radio buttons in
 * the list's rows, and the mark is computed on submit. Wrong rows then reveal the right answer,
 * and a paper with the course id, mark and result is stored on the server. Home's score and the
 * progress table's row are rebuilt afterwards and must show that mark. A course with no paper
 * assigned shows a toast instead, and submitting there leaves the screen as it was.
 */
package com.core.safe_edu.student;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.android.core.adaptor.TestListAdaptor;
import com.android.core.adaptor.TestListAdaptor.ListItem;
import com.core.safe_edu.R;
import com.core.safe_edu.student.ui.SearchStuProActivity;
import com.core.safe_edu.student.ui.SkillTrainingTestActivity;
import com.core.safe_edu.student.ui.StudentCenterActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Job 13: the skill test, its mark shown, recorded, and followed by Home and the progress table. */
public class SkillTestTest extends StudentTestCase {

	/**
	 * Rows must already be laid out, which list() ensures; the answer index is the radio button's
	 * position inside its group.
	 */
	private static void choose(ListView list, int question, int answer) {
		((RadioGroup) list.getChildAt(question).findViewById(R.id.radio_group)).getChildAt(answer).performClick();
	}

	@Test
	public void answersAreMarkedAndTheMarkRecorded() throws Exception {
		// The returned Intent is kept to rebuild Home later in this test with the same extras.
		Intent home = login("stu3", "123456");
		Intent intent = new Intent(context(), SkillTrainingTestActivity.class).putExtra("courseid", 1L);
		SkillTrainingTestActivity test = Robolectric.buildActivity(SkillTrainingTestActivity.class, intent).setup().get();
		ListView list = list(test, R.id.txt_test_list);
		// a list restored to a scrolled position asks for a later row first: each row keeps its own view
		TestListAdaptor adaptor = (TestListAdaptor) list.getAdapter();
		// Built from the first two items of the loaded adapter, so it checks view reuse with real
		// questions.
		TestListAdaptor restored = new TestListAdaptor(test, 0, new ListItem[] {adaptor.getItem(0), adaptor.getItem(1)});
		assertNotSame(restored.getView(1, null, list), restored.getView(0, null, list));
		assertEquals("防溺水安全测试", text(test, R.id.txt_test_title));
		assertEquals("1.可以独自到河边游泳吗？", text(list.getChildAt(0), R.id.txt_test_title));
		// Question 0 gets answer 1, which counts as right.
		choose(list, 0, 1);
		// the right answer, then a wrong one: counts as wrong
		choose(list, 1, 0);
		// A second tap changes question 1's choice, and only the last one counts.
		choose(list, 1, 1);
		test.findViewById(R.id.txt_submit).performClick();
		// One of two questions right gives 50.
		assertEquals("得分： 50 分", text(test, R.id.txt_test_title));
		// Only the wrong question shows its true answer; the right one stays GONE.
		assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.txt_test_true_answer).getVisibility());
		assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.txt_test_true_answer).getVisibility());
		assertEquals("正确答案：大声呼救并告诉大人", text(list.getChildAt(1), R.id.txt_test_true_answer));
		waitForToast("再接再厉，争取满分！");
		// stu3 is user 2 in server state, and the newest paper is the last in the array.
		JsonArray papers = user(2).getAsJsonArray("Papers");
		JsonObject paper = papers.get(papers.size() - 1).getAsJsonObject();
		// Gson renders each field as JSON, so numbers print without quotes: course 1, mark 50,
		// result 0.
		assertEquals("1 50 0", paper.get("CourseId") + " " + paper.get("Mark") + " " + paper.get("Result"));

		final StudentCenterActivity center = Robolectric.buildActivity(StudentCenterActivity.class, home).setup().get();
		// Home loads the score asynchronously, so it is polled until it shows the new mark.
		waitFor(() -> text(center, R.id.score).equals("50分"));
		final SearchStuProActivity table = Robolectric.buildActivity(SearchStuProActivity.class).setup().get();
		// Row 1 is the first course after the header; it must show tested while still not studied.
		waitFor(() -> "防溺水安全 未学习 已测试".equals(row(table, 1)));
	}

	@Test
	public void submitWithoutAPaperDoesNothing() throws Exception {
		login("stu3", "123456");
		// Course 2 has no test assigned.
		Intent intent = new Intent(context(), SkillTrainingTestActivity.class).putExtra("courseid", 2L);
		SkillTrainingTestActivity test = Robolectric.buildActivity(SkillTrainingTestActivity.class, intent).setup().get();
		waitForToast("老师未布置");
		test.findViewById(R.id.txt_submit).performClick();
		// Submit stays visible, so tapping it with no paper loaded changed nothing.
		assertEquals(View.VISIBLE, test.findViewById(R.id.txt_submit).getVisibility());
	}
}
