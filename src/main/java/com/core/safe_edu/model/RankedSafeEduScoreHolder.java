/*
 * Reply whose result holds one area's scores. It carries OwnScore and several evaluations, most
 * paired with an integer rank and some with a LowerXxxAvgScore value, plus the update time and the
 * area's type, id and name.
 */
package com.core.safe_edu.model;

public class RankedSafeEduScoreHolder extends
		EduModel<RankedSafeEduScoreHolder.RankedSafeEduScore> {


	public  static class RankedSafeEduScore {
		public double OwnScore;
		public double SuperEvaluate;
		public int SuperEvaluateRank;
		public double TeachingEvaluate;
		public double LowerTeachAvgScore;
		public int TeachingEvaluteRank;
		public double StudentJoinEvaluate;
		public double LowerStuJoinAvgScore;
		public int StudentJoinEvaluateRank;
		public double WinterSportStuJoinEvaluate;
		public int WinterSportStuJoinEvaluateRank;
		public double SummerSportStuJoinEvaluate;
		public int SummerSportStuJoinEvaluateRank;
		public String UpdateTime;
		public int AreaType;
		public long AreaID;
		public String AreaName;
	}
}
