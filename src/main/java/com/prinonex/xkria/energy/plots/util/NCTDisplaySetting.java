/*
 * Shared chart display setting whose domain axis is inverted on creation; getInstance builds it
 * once and returns that same object afterwards.
 */
package com.prinonex.xkria.energy.plots.util;

import com.prinonex.ui.util.GenericChartDisplaySetting;

public class NCTDisplaySetting extends GenericChartDisplaySetting {

    private static NCTDisplaySetting _singletone;

    protected NCTDisplaySetting() {
        this.setDomainAxisInverted(true);
    }

    public static NCTDisplaySetting getInstance() {
        if (_singletone == null) {
            _singletone = new NCTDisplaySetting();
        }
        return _singletone;
    }

}
