/*
 * Holds one setting entry mapped by Gson from JSON keys that start with a capital letter. Every
 * field is a wrapper type, so a key missing from the JSON leaves its field null rather than zero
 * or false.
 */
package com.lib.selnenia.push_notification.get_settings;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SettingDetail implements Serializable {
    /**
     * A fixed serialVersionUID keeps Java-serialized copies readable across builds as long as the
     * fields stay compatible.
     */
    private static final long serialVersionUID = 7795152465934178986L;
    @SerializedName("ApplicationSettingsID")
    @Expose
    private Integer applicationSettingsID;
    @SerializedName("DisplayButton")
    @Expose
    private Boolean displayButton;
    @SerializedName("IsDefault")
    @Expose
    private Boolean isDefault;
    @SerializedName("Name")
    @Expose
    private String name;
    /**
     * Kept as a Float, so a fractional order such as 1.5 from the JSON is not truncated.
     */
    @SerializedName("Order")
    @Expose
    private Float order;
    @SerializedName("ParentID")
    @Expose
    private Integer parentID;
    /**
     * Unlike the Integer IDs in this class, this ID is held as a String.
     */
    @SerializedName("RegistrationSettingID")
    @Expose
    private String registrationSettingID;
    /**
     * Null when the JSON carries no "Value" key, so callers must check before unboxing.
     */
    @SerializedName("Value")
    @Expose
    private Integer value;

    public Integer getApplicationSettingsID() {
        return applicationSettingsID;
    }

    public Boolean getDisplayButton() {
        return displayButton;
    }

    public Boolean getIsDefault() {
        return isDefault;
    }

    public String getName() {
        return name;
    }

    public Float getOrder() {
        return order;
    }

    public Integer getParentID() {
        return parentID;
    }

    public String getRegistrationSettingID() {
        return registrationSettingID;
    }

    public Integer getValue() {
        return value;
    }

    public void setApplicationSettingsID(Integer applicationSettingsID) {
        this.applicationSettingsID = applicationSettingsID;
    }

    public void setDisplayButton(Boolean displayButton) {
        this.displayButton = displayButton;
    }

    public void setIsDefault(Boolean isDefault) {
        this.isDefault = isDefault;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrder(Float order) {
        this.order = order;
    }

    public void setParentID(Integer parentID) {
        this.parentID = parentID;
    }

    public void setRegistrationSettingID(String registrationSettingID) {
        this.registrationSettingID = registrationSettingID;
    }

    public void setValue(Integer value) {
        this.value = value;
    }
}
