package com.core.safe_edu.student;

import static org.junit.Assert.assertEquals;

import com.core.safe_edu.student.ui.SearchStuProActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Job 12: the study progress table. */
public class StudyProgressTest extends StudentTestCase {

	@Test
	public void tableShowsStudyAndTestStates() throws Exception {
		login("stu1", "123456");
		final SearchStuProActivity table = Robolectric.buildActivity(SearchStuProActivity.class).setup().get();
		waitFor(() -> row(table, 4) != null);
		assertEquals("课程名称 学习情况 测试情况", row(table, 0));
		assertEquals("防溺水安全 已学习 已测试", row(table, 1));
		assertEquals("交通安全 已学习 未测试", row(table, 2));
		assertEquals("消防安全 未学习 未测试", row(table, 3));
	}
}
