/*
 * Callbacks through which `CdpCommentBiz` reports submission success or failure.
 */
package com.dalvario.modules.factoryguide.comment;

import com.dalvario.model.CdpCommentJson;

public interface CdpCommentView {
    void submitSucess(CdpCommentJson json);
    void submitError(String msg);
}
