// Stand-in for Youbora's com.npaw.youbora.lib6.plugin.Options (the analytics library is not
// served here). It holds the options the player sets; nothing reads them, nothing is sent.
package com.npaw.youbora.lib6.plugin;

import java.util.HashMap;
import java.util.Map;

public class Options {

    private final Map<String, Object> values = new HashMap<>();

    public void setAccountCode(String v) { values.put("accountCode", v); }
    public void setUsername(String v) { values.put("username", v); }
    public void setContentIsLive(Boolean v) { values.put("contentIsLive", v); }
    public void setAppName(String v) { values.put("appName", v); }
    public void setAppReleaseVersion(String v) { values.put("appReleaseVersion", v); }
    public void setContentTitle(String v) { values.put("contentTitle", v); }
    public void setContentResource(String v) { values.put("contentResource", v); }
    public void setAdResource(String v) { values.put("adResource", v); }
    public void setContentTvShow(String v) { values.put("contentTvShow", v); }
    public void setContentSeason(String v) { values.put("contentSeason", v); }
    public void setContentEpisodeTitle(String v) { values.put("contentEpisodeTitle", v); }
    public void setProgram(String v) { values.put("program", v); }
    public void setContentSaga(String v) { values.put("contentSaga", v); }
    public void setContentChannel(String v) { values.put("contentChannel", v); }
    public void setContentImdbId(String v) { values.put("contentImdbId", v); }
    public void setContentGracenoteId(String v) { values.put("contentGracenoteId", v); }
    public void setContentGenre(String v) { values.put("contentGenre", v); }
    public void setContentLanguage(String v) { values.put("contentLanguage", v); }
    public void setContentCost(String v) { values.put("contentCost", v); }
    public void setContentPrice(String v) { values.put("contentPrice", v); }

    // The player calls setContentCustomDimension1..20 by reflection, one per youboraExtraParams slot.
    public void setContentCustomDimension1(String v) { values.put("contentCustomDimension1", v); }
    public void setContentCustomDimension2(String v) { values.put("contentCustomDimension2", v); }
    public void setContentCustomDimension3(String v) { values.put("contentCustomDimension3", v); }
    public void setContentCustomDimension4(String v) { values.put("contentCustomDimension4", v); }
    public void setContentCustomDimension5(String v) { values.put("contentCustomDimension5", v); }
    public void setContentCustomDimension6(String v) { values.put("contentCustomDimension6", v); }
    public void setContentCustomDimension7(String v) { values.put("contentCustomDimension7", v); }
    public void setContentCustomDimension8(String v) { values.put("contentCustomDimension8", v); }
    public void setContentCustomDimension9(String v) { values.put("contentCustomDimension9", v); }
    public void setContentCustomDimension10(String v) { values.put("contentCustomDimension10", v); }
    public void setContentCustomDimension11(String v) { values.put("contentCustomDimension11", v); }
    public void setContentCustomDimension12(String v) { values.put("contentCustomDimension12", v); }
    public void setContentCustomDimension13(String v) { values.put("contentCustomDimension13", v); }
    public void setContentCustomDimension14(String v) { values.put("contentCustomDimension14", v); }
    public void setContentCustomDimension15(String v) { values.put("contentCustomDimension15", v); }
    public void setContentCustomDimension16(String v) { values.put("contentCustomDimension16", v); }
    public void setContentCustomDimension17(String v) { values.put("contentCustomDimension17", v); }
    public void setContentCustomDimension18(String v) { values.put("contentCustomDimension18", v); }
    public void setContentCustomDimension19(String v) { values.put("contentCustomDimension19", v); }
    public void setContentCustomDimension20(String v) { values.put("contentCustomDimension20", v); }
}
