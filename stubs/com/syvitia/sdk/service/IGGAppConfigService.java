// Stand-in for the game server's config service: serves the configs a run or test puts in
// IGGAppConfigService.configs, by name.
package com.syvitia.sdk.service;

import com.syvitia.sdk.IGGSDKConstant;
import com.syvitia.sdk.bean.IGGAppConfig;
import com.syvitia.sdk.error.IGGException;

import java.util.HashMap;
import java.util.Map;

public class IGGAppConfigService {
    /** The raw configs the game's server holds, by name. */
    public static Map<String, String> configs = new HashMap<>();

    public interface AppConfigListener {
        void onAppConfigLoadFinished(IGGException e, IGGAppConfig appconfig);
    }

    /** No config of that name: a null config. */
    public void load(String name, IGGSDKConstant.IGGAppConfigContentFormat format, AppConfigListener listener) {
        String raw = configs.get(name);
        listener.onAppConfigLoadFinished(IGGException.noneException(),
                raw == null ? null : new IGGAppConfig(raw, System.currentTimeMillis() / 1000));
    }
}
