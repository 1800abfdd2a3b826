/*
 * Maps a setting group from JSON. It has the same scalar keys as SettingDetail, plus a rendering
 * type and a nested "Settings" array that Gson fills with SettingDetail children. The class is
 * Serializable with its own fixed serialVersionUID.
 */
package com.lib.selnenia.push_notification.get_settings;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class SettingHeader implements Serializable {
    private static final long serialVersionUID = -8056088638503279112L;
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
    @SerializedName("Order")
    @Expose
    private Float order;
    @SerializedName("ParentID")
    @Expose
    private Integer parentID;
    @SerializedName("RegistrationSettingID")
    @Expose
    private String registrationSettingID;
    @SerializedName("RenderingType")
    private int renderingType;
    @SerializedName("Value")
    @Expose
    private Integer value;
    @SerializedName("Settings")
    @Expose
    private List<SettingDetail> settings = null;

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

    public int getRenderingType() {
        return renderingType;
    }

    /**
     * Returns the held list itself, so any change a caller makes to it is seen by this header.
     */
    public List<SettingDetail> getSettings() {
        return settings;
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

    public void setRenderingType(int renderingType) {
        this.renderingType = renderingType;
    }

    public void setSettings(List<SettingDetail> settings) {
        this.settings = settings;
    }

    public void setValue(Integer value) {
        this.value = value;
    }
}
