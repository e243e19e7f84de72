/*
 * Holds a decoded JSON reply with a message and a nested profile block. @SerializedName maps
 * snake_case keys such as f_name and trip_count onto camelCase fields, and Lombok generates
 * accessors and equality for both classes.
 */
package com.fenrelix.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import lombok.Data;

@Data
public class GetDriveDutyResponse implements Serializable {

        @SerializedName("message")
        @Expose
        public String message;
        @SerializedName("profile_data")
        @Expose
        public ProfileData profileData;

        @Data
        public class ProfileData implements Serializable {

            @SerializedName("f_name")
            @Expose
            public String fName;
            @SerializedName("l_name")
            @Expose
            public String lName;
            @SerializedName("img")
            @Expose
            public String img;
            @SerializedName("email")
            @Expose
            public String email;
            @SerializedName("phone")
            @Expose
            public String phone;
            @SerializedName("country_code")
            @Expose
            public String countryCode;
            @SerializedName("cardnum")
            @Expose
            public String cardnum;
            /**
             * Counts arrive as strings, not numbers, so callers parse them.
             */
            @SerializedName("trip_count")
            @Expose
            public String tripCount;
            @SerializedName("reser_count")
            @Expose
            public String reserCount;
            public String reser_schedule;
            public String user_rating;
            public String country;
        }
}
