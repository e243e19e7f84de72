/*
 * Holds a server reply that Gson maps from JSON: a top-level object with a "message" string and a
 * "taxi_details" object, the second bound to the nested TaxiDetails type. Every value in
 * TaxiDetails, fares and counts included, is kept as raw text, so any arithmetic needs parsing by
 * the caller. Both types compare and hash by value over all their fields, null-safe, through their
 * getters. A canEqual hook in each keeps equals symmetric if a subclass narrows equality.
 * TaxiDetails is a non-static inner class, so creating one with new needs an enclosing
 * TaxiDetailResponse instance.
 */
package com.fenrelix.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TaxiDetailResponse {

    @SerializedName("taxi_details")
    @Expose
    public TaxiDetails taxiDetails;

    /**
     * Bound to the JSON key "message"; like taxiDetails it may be null after parsing.
     */
    @SerializedName("message")
    @Expose
    public String message;

    /**
     * Checks message first, then taxiDetails, returning false at the first mismatch. Two nulls
     * count as equal and a null against a non-null does not. The other.canEqual(this) call lets a
     * subclass that overrides canEqual refuse equality in both directions, so a.equals(b) and
     * b.equals(a) agree.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof TaxiDetailResponse)) return false;
        final TaxiDetailResponse other = (TaxiDetailResponse) o;
        if (!other.canEqual(this)) return false;
        final Object this$message = this.getMessage();
        final Object other$message = other.getMessage();
        if (this$message == null ? other$message != null : !this$message.equals(other$message)) return false;
        final Object this$taxiDetails = this.getTaxiDetails();
        final Object other$taxiDetails = other.getTaxiDetails();
        if (this$taxiDetails == null ? other$taxiDetails != null : !this$taxiDetails.equals(other$taxiDetails))
            return false;
        return true;
    }

    /**
     * Subclasses that add state should override this to accept only their own type, or equals with
     * a plain parent instance stops being symmetric.
     */
    protected boolean canEqual(Object other) {
        return other instanceof TaxiDetailResponse;
    }

    /**
     * Folds the same two fields equals compares, with multiplier 59 and 0 for null, so equal
     * objects always hash alike. With both fields null: 1*59+0 = 59, then 59*59+0 = 3481.
     */
    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $message = this.getMessage();
        result = result * PRIME + ($message == null ? 0 : $message.hashCode());
        final Object $taxiDetails = this.getTaxiDetails();
        result = result * PRIME + ($taxiDetails == null ? 0 : $taxiDetails.hashCode());
        return result;
    }

    /**
     * Plain assignment with no validation; null is accepted and later treated as a normal value by
     * equals and hashCode.
     */
    public void setMessage(String message) {
        this.message = message;
    }

    public void setTaxiDetails(TaxiDetails taxiDetails) {
        this.taxiDetails = taxiDetails;
    }

    /**
     * Reads through the getters, prints null fields as the text "null", and renders taxiDetails
     * with its own toString.
     */
    @Override
    public String toString() {
        return "TaxiDetailResponse(message=" + this.getMessage() + ", taxiDetails=" + this.getTaxiDetails() + ")";
    }

    public String getMessage() {
        return this.message;
    }

    public TaxiDetails getTaxiDetails() {
        return this.taxiDetails;
    }

    /**
     * Nested payload of "taxi_details"; all sixteen fields are Strings, so a fare arrives and is
     * compared as text, and "2.5" and "2.50" count as different values here.
     */
    public class TaxiDetails {


        /**
         * The JSON key here is camelCase while most others are snake_case; the serialized name
         * must match the server's spelling exactly or the field stays null.
         */
        @SerializedName("taxiTypeId")
        @Expose
        public String taxiTypeId;

        /**
         * Bound to "taxi_type"; kept as free text.
         */
        @SerializedName("taxi_type")
        @Expose
        public String taxiType;


        /**
         * Fare fields from here through cancelFare are text, so any sum or comparison needs the
         * caller to parse them first.
         */
        @SerializedName("base_fare")
        @Expose
        public String baseFare;

        @SerializedName("fare_mile")
        @Expose
        public String fareMile;

        @SerializedName("fare_min")
        @Expose
        public String fareMin;

        @SerializedName("min_fare")
        @Expose
        public String minFare;

        @SerializedName("cancel_fare")
        @Expose
        public String cancelFare;

        /**
         * Also text, so a passenger count must be parsed before it can be compared numerically.
         */
        @SerializedName("persons")
        @Expose
        public String persons;

        /**
         * The four image-name fields form pairs: one per mobile platform, each with a normal and a
         * selected variant.
         */
        @SerializedName("and_image_name")
        @Expose
        public String andImageName;

        @SerializedName("ios_image_name")
        @Expose
        public String iosImageName;

        @SerializedName("and_selected_image_name")
        @Expose
        public String andSelectedImageName;

        @SerializedName("ios_selected_image_name")
        @Expose
        public String iosSelectedImageName;

        /**
         * Bound to "map_pin"; like the image names it is compared only as text.
         */
        @SerializedName("map_pin")
        @Expose
        public String mapPin;

        /**
         * Another camelCase key, unlike its neighbours.
         */
        @SerializedName("timeText")
        @Expose
        public String timeText;

        /**
         * Bound to "is_delivery_description"; free text that accompanies isDelivery.
         */
        @SerializedName("is_delivery_description")
        @Expose
        public String isDeliveryDescription;

        /**
         * Kept as a String, not a boolean, so equals compares its raw spelling.
         */
        @SerializedName("is_delivery")
        @Expose
        public String isDelivery;

        /**
         * Compares all sixteen fields in declaration order and returns false at the first
         * mismatch, using the same null rule as the outer class. The enclosing TaxiDetailResponse
         * instance plays no part, so details under two different responses can still be equal.
         */
        @Override
        public boolean equals(Object o) {
            if (o == this) return true;
            if (!(o instanceof TaxiDetails)) return false;
            final TaxiDetails other = (TaxiDetails) o;
            if (!other.canEqual(this)) return false;
            final Object this$taxiTypeId = this.getTaxiTypeId();
            final Object other$taxiTypeId = other.getTaxiTypeId();
            if (this$taxiTypeId == null ? other$taxiTypeId != null : !this$taxiTypeId.equals(other$taxiTypeId))
                return false;
            final Object this$taxiType = this.getTaxiType();
            final Object other$taxiType = other.getTaxiType();
            if (this$taxiType == null ? other$taxiType != null : !this$taxiType.equals(other$taxiType)) return false;
            final Object this$baseFare = this.getBaseFare();
            final Object other$baseFare = other.getBaseFare();
            if (this$baseFare == null ? other$baseFare != null : !this$baseFare.equals(other$baseFare)) return false;
            final Object this$fareMile = this.getFareMile();
            final Object other$fareMile = other.getFareMile();
            if (this$fareMile == null ? other$fareMile != null : !this$fareMile.equals(other$fareMile)) return false;
            final Object this$fareMin = this.getFareMin();
            final Object other$fareMin = other.getFareMin();
            if (this$fareMin == null ? other$fareMin != null : !this$fareMin.equals(other$fareMin)) return false;
            final Object this$minFare = this.getMinFare();
            final Object other$minFare = other.getMinFare();
            if (this$minFare == null ? other$minFare != null : !this$minFare.equals(other$minFare)) return false;
            final Object this$cancelFare = this.getCancelFare();
            final Object other$cancelFare = other.getCancelFare();
            if (this$cancelFare == null ? other$cancelFare != null : !this$cancelFare.equals(other$cancelFare))
                return false;
            final Object this$persons = this.getPersons();
            final Object other$persons = other.getPersons();
            if (this$persons == null ? other$persons != null : !this$persons.equals(other$persons)) return false;
            final Object this$andImageName = this.getAndImageName();
            final Object other$andImageName = other.getAndImageName();
            if (this$andImageName == null ? other$andImageName != null : !this$andImageName.equals(other$andImageName))
                return false;
            final Object this$iosImageName = this.getIosImageName();
            final Object other$iosImageName = other.getIosImageName();
            if (this$iosImageName == null ? other$iosImageName != null : !this$iosImageName.equals(other$iosImageName))
                return false;
            final Object this$andSelectedImageName = this.getAndSelectedImageName();
            final Object other$andSelectedImageName = other.getAndSelectedImageName();
            if (this$andSelectedImageName == null ? other$andSelectedImageName != null : !this$andSelectedImageName.equals(other$andSelectedImageName))
                return false;
            final Object this$iosSelectedImageName = this.getIosSelectedImageName();
            final Object other$iosSelectedImageName = other.getIosSelectedImageName();
            if (this$iosSelectedImageName == null ? other$iosSelectedImageName != null : !this$iosSelectedImageName.equals(other$iosSelectedImageName))
                return false;
            final Object this$mapPin = this.getMapPin();
            final Object other$mapPin = other.getMapPin();
            if (this$mapPin == null ? other$mapPin != null : !this$mapPin.equals(other$mapPin)) return false;
            final Object this$timeText = this.getTimeText();
            final Object other$timeText = other.getTimeText();
            if (this$timeText == null ? other$timeText != null : !this$timeText.equals(other$timeText)) return false;
            final Object this$isDeliveryDescription = this.getIsDeliveryDescription();
            final Object other$isDeliveryDescription = other.getIsDeliveryDescription();
            if (this$isDeliveryDescription == null ? other$isDeliveryDescription != null : !this$isDeliveryDescription.equals(other$isDeliveryDescription))
                return false;
            final Object this$isDelivery = this.getIsDelivery();
            final Object other$isDelivery = other.getIsDelivery();
            if (this$isDelivery == null ? other$isDelivery != null : !this$isDelivery.equals(other$isDelivery))
                return false;
            return true;
        }

        /**
         * Same symmetry hook as the outer class; an override must stay consistent with equals and
         * hashCode.
         */
        protected boolean canEqual(Object other) {
            return other instanceof TaxiDetails;
        }

        /**
         * Folds the same sixteen fields as equals with multiplier 59; int overflow wraps silently,
         * which is harmless for hashing. isDelivery is added last with no later multiply, so two
         * objects differing only there, "1" (hash 49) against "0" (hash 48), get results exactly 1
         * apart.
         */
        @Override
        public int hashCode() {
            final int PRIME = 59;
            int result = 1;
            final Object $taxiTypeId = this.getTaxiTypeId();
            result = result * PRIME + ($taxiTypeId == null ? 0 : $taxiTypeId.hashCode());
            final Object $taxiType = this.getTaxiType();
            result = result * PRIME + ($taxiType == null ? 0 : $taxiType.hashCode());
            final Object $baseFare = this.getBaseFare();
            result = result * PRIME + ($baseFare == null ? 0 : $baseFare.hashCode());
            final Object $fareMile = this.getFareMile();
            result = result * PRIME + ($fareMile == null ? 0 : $fareMile.hashCode());
            final Object $fareMin = this.getFareMin();
            result = result * PRIME + ($fareMin == null ? 0 : $fareMin.hashCode());
            final Object $minFare = this.getMinFare();
            result = result * PRIME + ($minFare == null ? 0 : $minFare.hashCode());
            final Object $cancelFare = this.getCancelFare();
            result = result * PRIME + ($cancelFare == null ? 0 : $cancelFare.hashCode());
            final Object $persons = this.getPersons();
            result = result * PRIME + ($persons == null ? 0 : $persons.hashCode());
            final Object $andImageName = this.getAndImageName();
            result = result * PRIME + ($andImageName == null ? 0 : $andImageName.hashCode());
            final Object $iosImageName = this.getIosImageName();
            result = result * PRIME + ($iosImageName == null ? 0 : $iosImageName.hashCode());
            final Object $andSelectedImageName = this.getAndSelectedImageName();
            result = result * PRIME + ($andSelectedImageName == null ? 0 : $andSelectedImageName.hashCode());
            final Object $iosSelectedImageName = this.getIosSelectedImageName();
            result = result * PRIME + ($iosSelectedImageName == null ? 0 : $iosSelectedImageName.hashCode());
            final Object $mapPin = this.getMapPin();
            result = result * PRIME + ($mapPin == null ? 0 : $mapPin.hashCode());
            final Object $timeText = this.getTimeText();
            result = result * PRIME + ($timeText == null ? 0 : $timeText.hashCode());
            final Object $isDeliveryDescription = this.getIsDeliveryDescription();
            result = result * PRIME + ($isDeliveryDescription == null ? 0 : $isDeliveryDescription.hashCode());
            final Object $isDelivery = this.getIsDelivery();
            result = result * PRIME + ($isDelivery == null ? 0 : $isDelivery.hashCode());
            return result;
        }

        /**
         * Setters from here on assign without checks; since the fields are also public, code can
         * bypass them and write the fields directly.
         */
        public void setAndImageName(String andImageName) {
            this.andImageName = andImageName;
        }

        public void setAndSelectedImageName(String andSelectedImageName) {
            this.andSelectedImageName = andSelectedImageName;
        }

        public void setBaseFare(String baseFare) {
            this.baseFare = baseFare;
        }

        public void setCancelFare(String cancelFare) {
            this.cancelFare = cancelFare;
        }

        public void setFareMile(String fareMile) {
            this.fareMile = fareMile;
        }

        public void setFareMin(String fareMin) {
            this.fareMin = fareMin;
        }

        public void setIosImageName(String iosImageName) {
            this.iosImageName = iosImageName;
        }

        public void setIosSelectedImageName(String iosSelectedImageName) {
            this.iosSelectedImageName = iosSelectedImageName;
        }

        /**
         * Stores whatever text is given; no conversion to a flag happens here.
         */
        public void setIsDelivery(String isDelivery) {
            this.isDelivery = isDelivery;
        }

        public void setIsDeliveryDescription(String isDeliveryDescription) {
            this.isDeliveryDescription = isDeliveryDescription;
        }

        public void setMapPin(String mapPin) {
            this.mapPin = mapPin;
        }

        public void setMinFare(String minFare) {
            this.minFare = minFare;
        }

        public void setPersons(String persons) {
            this.persons = persons;
        }

        public void setTaxiType(String taxiType) {
            this.taxiType = taxiType;
        }

        public void setTaxiTypeId(String taxiTypeId) {
            this.taxiTypeId = taxiTypeId;
        }

        public void setTimeText(String timeText) {
            this.timeText = timeText;
        }

        /**
         * Lists all sixteen fields in declaration order, printing null as "null", and prefixes the
         * outer class name so log lines show the nesting.
         */
        @Override
        public String toString() {
            return "TaxiDetailResponse.TaxiDetails(taxiTypeId=" + this.getTaxiTypeId() + ", taxiType=" + this.getTaxiType() + ", baseFare=" + this.getBaseFare() + ", fareMile=" + this.getFareMile() + ", fareMin=" + this.getFareMin() + ", minFare=" + this.getMinFare() + ", cancelFare=" + this.getCancelFare() + ", persons=" + this.getPersons() + ", andImageName=" + this.getAndImageName() + ", iosImageName=" + this.getIosImageName() + ", andSelectedImageName=" + this.getAndSelectedImageName() + ", iosSelectedImageName=" + this.getIosSelectedImageName() + ", mapPin=" + this.getMapPin() + ", timeText=" + this.getTimeText() + ", isDeliveryDescription=" + this.getIsDeliveryDescription() + ", isDelivery=" + this.getIsDelivery() + ")";
        }

        /**
         * Getters from here on return the public field unchanged; equals, hashCode and toString
         * read through them, so a subclass override of a getter changes all three.
         */
        public String getTaxiTypeId() {
            return this.taxiTypeId;
        }

        public String getTaxiType() {
            return this.taxiType;
        }

        public String getBaseFare() {
            return this.baseFare;
        }

        public String getFareMile() {
            return this.fareMile;
        }

        public String getFareMin() {
            return this.fareMin;
        }

        public String getMinFare() {
            return this.minFare;
        }

        public String getCancelFare() {
            return this.cancelFare;
        }

        public String getPersons() {
            return this.persons;
        }

        public String getAndImageName() {
            return this.andImageName;
        }

        public String getIosImageName() {
            return this.iosImageName;
        }

        public String getAndSelectedImageName() {
            return this.andSelectedImageName;
        }

        public String getIosSelectedImageName() {
            return this.iosSelectedImageName;
        }

        public String getMapPin() {
            return this.mapPin;
        }

        public String getTimeText() {
            return this.timeText;
        }

        public String getIsDeliveryDescription() {
            return this.isDeliveryDescription;
        }

        /**
         * Returns the raw text, or null if the key was absent from the JSON.
         */
        public String getIsDelivery() {
            return this.isDelivery;
        }
    }
}
