package com.ixtadex.english.hindi.translate.language.word.dictionary.helpers;

import android.app.Activity;

import com.ixtadex.english.hindi.translate.language.word.dictionary.models.Element;
import com.ixtadex.english.hindi.translate.language.word.dictionary.models.InitDataResponse;
import com.ixtadex.english.hindi.translate.language.word.dictionary.models.Section;
import com.ixtadex.english.hindi.translate.language.word.dictionary.utils.Utils;

import java.util.List;

/**
 * Decides which server-configured sections and elements apply to the installed version code.
 */
public class DataSwitchHelper {

    /**
     * True when a supported element in a supported section has an action whose type equals
     * actionType, ignoring case. A null response, data or section list gives false.
     */
    public static boolean isActionEnabled(Activity activity, InitDataResponse initDataResponse, String actionType) {

        if(initDataResponse == null || initDataResponse.getData() == null)
            return false;

        if(initDataResponse.getData().getSections() == null)
            return false;

        return isDataSwitchAvailable(activity, initDataResponse.getData().getSections(), actionType);
    }

    public static boolean isSectionSupported(Activity activity, Section section) {
        int appVersion = Utils.getAppVersionCode(activity);

        //if section is not supported with this app version, hide it
        if(!Utils.isNullOrEmpty(section.getMinAndroidVersion())) {
            // Both bounds are inclusive: min "12" and max "15" allow 12 through 15. A non-numeric
            // value throws NumberFormatException.
            int minAppVersionSupported = Integer.parseInt(section.getMinAndroidVersion());
            if(minAppVersionSupported > appVersion)
                return false;
        }

        //if section is not supported with this app version, hide it
        if(!Utils.isNullOrEmpty(section.getMaxAndroidVersion())) {
            int maxAppVersionSupported = Integer.parseInt(section.getMaxAndroidVersion());
            if(maxAppVersionSupported < appVersion)
                return false;
        }

        return true;
    }

    public static boolean isElementSupported(Activity activity, Element element) {
        int appVersion = Utils.getAppVersionCode(activity);

        //if element is not supported with this app version, hide it
        if(!Utils.isNullOrEmpty(element.getMinAndroidVersion())) {
            int minAppVersionSupported = Integer.parseInt(element.getMinAndroidVersion());
            if(minAppVersionSupported > appVersion)
                return false;
        }

        //if element is not supported with this app version, hide it
        if(!Utils.isNullOrEmpty(element.getMaxAndroidVersion())) {
            int maxAppVersionSupported = Integer.parseInt(element.getMaxAndroidVersion());
            if(maxAppVersionSupported < appVersion)
                return false;
        }

        return true;
    }

    private static boolean isDataSwitchAvailable(Activity activity, List<Section> sectionList, String actionType) {

        // A null or empty actionType never matches.
        if(sectionList == null || Utils.isNullOrEmpty(actionType))
            return false;

        for(Section section : sectionList) {
            if(!isSectionSupported(activity, section))
                continue;
            // Elements of an unsupported section are never checked.
            for(Element element : section.getElements()) {
                if(!isElementSupported(activity, element))
                    continue;
                if(element.getAction() != null && element.getAction().getType().equalsIgnoreCase(actionType)) {
                    return true;
                }
            }
        }
        return false;
    }
}
