/*
 * Gson maps the table_booking_settings answer. The settings object is its only payload beyond the
 * base success fields.
 */
package com.selnotro.user.models.responsemodels;

import com.google.gson.annotations.SerializedName;
import com.selnotro.user.models.datamodels.TableSettings;

/**
 * A store's table booking settings.
 */
public class TableBookingSettingsResponse extends IsSuccessResponse {

    /**
     * Null when the key is absent.
     */
    @SerializedName("table_settings")
    private TableSettings tableSettings;

    public TableSettings getTableSettings() {
        return tableSettings;
    }
}
