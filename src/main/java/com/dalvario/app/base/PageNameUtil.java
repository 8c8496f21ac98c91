/*
 * Looks up a fixed three-digit page code for an activity name. The table is built on the first
 * getActivityCode call and reused afterwards; names not in it return null. Keys must match
 * exactly, including case; for example, frontCoverActivity gives 000 but FrontCoverActivity gives
 * null.
 */
package com.dalvario.app.base;

import java.util.Hashtable;

public class PageNameUtil {

    /**
     * codes stays null until the first lookup fills it; because it is public, other code can
     * replace or modify it between lookups.
     */
    public static Hashtable<String, String> codes, extraCodes;

    public static String getActivityCode(String activityName) {
        // The filling runs once; later calls go straight to the lookup.
        if (codes == null) {
            codes = new Hashtable<String, String>();
            // Codes are strings, so leading zeros are kept and 000 is distinct from 0.
            codes.put("frontCoverActivity", "000");
            codes.put("SalaryRecordNewActivity", "001");
            codes.put("userDataSetActivity", "002");
            codes.put("dataSummaryActivity", "003");
            codes.put("SalaryInDetailActivity", "004");
            codes.put("Loging_Activity", "005");
            codes.put("SetupActivity", "010");
            codes.put("person_SetActivity", "011");
            codes.put("Backup_remind_Activity", "012");
            codes.put("User_Feedback_Activity", "013");
            codes.put("AboutActivity", "015");
            // Codes are not unique: HelpActivity here and QuestionActivity below both map to 032,
            // so a code cannot be turned back into a single name.
            codes.put("HelpActivity", "032");
            codes.put("New_RevActivity", "016");
            codes.put("SalaryHourActivity", "022");
            codes.put("SalaryDayFromToActivity", "024");
            codes.put("SetupPasswordActivity", "028");
            codes.put("BBSWebview", "031");
            codes.put("QuestionActivity", "032");
            codes.put("SalaryInDetailCalendarActivity", "034");
            codes.put("DataSummaryBasicOvertimeActivity", "035");
            codes.put("TreasureBoxActivity", "036");
            codes.put("DataSummaryIncomeActivity", "037");
            codes.put("DataSummaryShiftValuesActivity", "039");
            codes.put("DataSummarySocialHundingActivity", "040");
            codes.put("DataSummarySubDedAddActivity", "041");
            codes.put("PromoteChartsRewardRulesActivity", "043");
            codes.put("DataSummaryOvertimeActivity", "046");
            codes.put("PromoteChartsActivity", "047");
            codes.put("BBSHomeActivity", "048");
            codes.put("Promote_record", "052");
            codes.put("Promote", "053");
            codes.put("SearchFactoryActivity", "060");
            codes.put("SearchCityActivity", "061");
            codes.put("CreatePositionNameAcitivty", "062");
            codes.put("SalaryBillActivity", "063");
            codes.put("CreateSalaryBillInfoActitivy", "064");
            codes.put("TwoSearchFactoryActivity", "066");
            codes.put("TwoCreatePositionNameAcitivty", "067");
            codes.put("SalaryBillPKActivity", "069");
            codes.put("User_Center_Modify_Activity", "070");
            // Entries are not in code order; Hour_select with 056 follows 070.
            codes.put("Hour_select", "056");
            codes.put("OT_type_select_Activity", "081");
            codes.put("CarefullyChosenActivity", "085");
            codes.put("HongbaoIntroductionAcitivity", "086");
            // Codes from here on form a contiguous block, 201 through 222.
            codes.put("MainActivity", "201");
            codes.put("TopicSearchActivity","202");
            codes.put("MainTopicActivity","203");
            codes.put("MainFoundActivity","204");
            codes.put("MainMessageActivity","205");
            codes.put("MainMineActivity","206");
            codes.put("CompanyListActivity","207");
            codes.put("PostActivity","208");
            codes.put("PostListActivity","209");
            codes.put("CommentsActivity","210");
            codes.put("ChatActivity","211");
            codes.put("MineSettingActivity","212");
            codes.put("AddFriendActivity","213");
            codes.put("MyCreateActivity","214");
            codes.put("SetIEditorialActivity","215");
            codes.put("GetFeelingActivity","216");
            codes.put("MyPublishedActivity","217");
            codes.put("IjoinedAcitivity","218");
            codes.put("AgreeMineActivity","219");
            codes.put("CommentMineActivity","220");
            codes.put("AppealMineActivity","221");
            codes.put("MineQuestRewardActivity","222");
        }
        // Hashtable returns null for an unknown name and throws NullPointerException for a null
        // name.
        return codes.get(activityName);
    }

}
