/*
 * Gson-mapped holder of three role strings read from the JSON keys guardians, studios and
 * competitions.
 */
package com.valsavex.dancebugs.datamodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserRolesTypesModel {

    @SerializedName("guardians")
    @Expose
    private String guardians;

    @SerializedName("studios")
    @Expose
    private String studios;

    /**
     * The field is singular but reads the plural JSON key "competitions". Its getter follows the
     * field name.
     */
    @SerializedName("competitions")
    @Expose
    private String competition;

    public String getGuardians() {
        return guardians;
    }

    public String getStudios() {
        return studios;
    }

    public String getCompetition() {
        return competition;
    }
}
