/*
 * Contract for a receiver that is handed a list of ShareBonusItem entries.
 */
package com.dalvario.app.invitationshare.model;

import java.util.List;

public interface IShareBonus {
    void setShareData(List<ShareBonusItem> shareBonuses);
}
