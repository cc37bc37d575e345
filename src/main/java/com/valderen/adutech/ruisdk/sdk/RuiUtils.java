package com.valderen.adutech.ruisdk.sdk;

import com.valderen.adutech.config.utils.ShareUtils;
import com.valderen.adutech.ruisdk.model.base.BaseResolution;

public class RuiUtils {

    /** The supplier (source provider) the backend files a drama of this type under: "0" to "3". */
    public static String dramaTypeToSupplier(int dramaType) {
        return String.valueOf(dramaType);
    }

    /** The resolution the user picked last ("my_hd"); SuperHigh before any pick. */
    public static BaseResolution getSelectHD() {
        return BaseResolution.forString(ShareUtils.getInstance().getString("my_hd", ""));
    }
}
