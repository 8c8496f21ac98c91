/*
 * Picks a badge shape for a rank bucket. Any rank below 6, including 0 and negatives, gets the
 * first shape. The ranges 6–10, 11–20, 21–30, 31–40 and 41–48 each get their own shape. Rank 49
 * and above leaves target at 0.
 */
package com.dalvario.dgq.view.icon;

import com.dalvario.app.R;

/**
 * Title: RankBadgeHelper
 * 
 * Description: 根据排名获取排行榜标识资源
 * 
 */
public class RankBadgeHelper {

    public static int getRankBadgeRes(int rank) {
        int target = 0;
        if (rank < 6) {
            target = R.drawable.dgq_rank_one_shape;
        } else if (rank > 5 && rank < 11) {
            target = R.drawable.dgq_rank_two_shape;
        } else if (rank > 10 && rank < 21) {
            target = R.drawable.dgq_rank_three_shape;
        } else if (rank > 20 && rank < 31) {
            target = R.drawable.dgq_rank_four_shape;
        } else if (rank > 30 && rank < 41) {
            target = R.drawable.dgq_rank_five_shape;
        } else if (rank > 40 && rank < 49) {
            target = R.drawable.dgq_rank_six_shape;
        }
        return target;
    }

}
