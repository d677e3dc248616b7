/*
 * Holds twelve nullable device and build attributes as an immutable ClientInfo value, reachable
 * only through the nested builder because the constructor is private. The builder gathers values
 * through chained setters, and build passes them to the constructor; any attribute never set stays
 * null. equals and hashCode use the same twelve fields, so instances with equal attributes compare
 * equal and hash alike, and toString lists them all.
 */
package app.transport;

import androidx.annotation.Nullable;

final class AndroidClientInfo extends ClientInfo {

    /**
     * A boxed Integer, so it can be null like the string fields; equals compares it with equals,
     * never with ==.
     */
    private final Integer sdkVersion;
    private final String model;
    private final String hardware;
    private final String device;
    private final String product;
    private final String osBuild;
    private final String manufacturer;
    private final String fingerprint;
    private final String locale;
    private final String country;
    private final String mccMnc;
    private final String applicationBuild;

    /**
     * Accepts any ClientInfo, not only this class, and reads the other side through its getters.
     * For each field, null matches only null and anything else is compared with equals, so the
     * result is true only when all twelve pairs match.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // A null argument fails this instanceof check, so it returns false.
        if (o instanceof ClientInfo) {
            ClientInfo that = (ClientInfo) o;
            // The && chain stops at the first field that differs, so the other object's later
            // getters are not called.
            if ((this.sdkVersion == null ? that.getSdkVersion() == null : this.sdkVersion.equals(that.getSdkVersion()))
                && (this.model == null ? that.getModel() == null : this.model.equals(that.getModel()))
                && (this.hardware == null ? that.getHardware() == null : this.hardware.equals(that.getHardware()))
                && (this.device == null ? that.getDevice() == null : this.device.equals(that.getDevice()))
                && (this.product == null ? that.getProduct() == null : this.product.equals(that.getProduct()))
                && (this.osBuild == null ? that.getOsBuild() == null : this.osBuild.equals(that.getOsBuild()))
                && (this.manufacturer == null ? that.getManufacturer() == null : this.manufacturer.equals(that.getManufacturer()))
                && (this.fingerprint == null ? that.getFingerprint() == null : this.fingerprint.equals(that.getFingerprint()))
                && (this.locale == null ? that.getLocale() == null : this.locale.equals(that.getLocale()))
                && (this.country == null ? that.getCountry() == null : this.country.equals(that.getCountry()))
                && (this.mccMnc == null ? that.getMccMnc() == null : this.mccMnc.equals(that.getMccMnc()))
                && (this.applicationBuild == null ? that.getApplicationBuild() == null : this
                .applicationBuild.equals(that.getApplicationBuild()))) {
                    return true;
                }
        }
        return false;
    }

    /**
     * Starts at 1, then for each field in declaration order multiplies by 1000003 and XORs in the
     * field's hash, using 0 for null; int overflow simply wraps. With sdkVersion 5, the first step
     * gives 1 * 1000003 = 1000003, and 1000003 ^ 5 = 1000006 before the model step multiplies
     * again. Because order matters, moving one value to another field normally changes the hash.
     * Any field added to equals must be mixed in here the same way, so that equal objects keep
     * equal hashes.
     */
    @Override
    public int hashCode() {
        int h = 1;
        h *= 1000003;
        h ^= (sdkVersion == null) ? 0 : sdkVersion.hashCode();
        h *= 1000003;
        h ^= (model == null) ? 0 : model.hashCode();
        h *= 1000003;
        h ^= (hardware == null) ? 0 : hardware.hashCode();
        h *= 1000003;
        h ^= (device == null) ? 0 : device.hashCode();
        h *= 1000003;
        h ^= (product == null) ? 0 : product.hashCode();
        h *= 1000003;
        h ^= (osBuild == null) ? 0 : osBuild.hashCode();
        h *= 1000003;
        h ^= (manufacturer == null) ? 0 : manufacturer.hashCode();
        h *= 1000003;
        h ^= (fingerprint == null) ? 0 : fingerprint.hashCode();
        h *= 1000003;
        h ^= (locale == null) ? 0 : locale.hashCode();
        h *= 1000003;
        h ^= (country == null) ? 0 : country.hashCode();
        h *= 1000003;
        h ^= (mccMnc == null) ? 0 : mccMnc.hashCode();
        h *= 1000003;
        h ^= (applicationBuild == null) ? 0 : applicationBuild.hashCode();
        return h;
    }

    /**
     * Private, so instances come only from AndroidClientInfoBuilder.build. Integer and String are
     * immutable, so the stored references cannot be changed afterwards.
     */
    private AndroidClientInfo(
            @Nullable Integer sdkVersion,
            @Nullable String model,
            @Nullable String hardware,
            @Nullable String device,
            @Nullable String product,
            @Nullable String osBuild,
            @Nullable String manufacturer,
            @Nullable String fingerprint,
            @Nullable String locale,
            @Nullable String country,
            @Nullable String mccMnc,
            @Nullable String applicationBuild) {
        this.sdkVersion = sdkVersion;
        this.model = model;
        this.hardware = hardware;
        this.device = device;
        this.product = product;
        this.osBuild = osBuild;
        this.manufacturer = manufacturer;
        this.fingerprint = fingerprint;
        this.locale = locale;
        this.country = country;
        this.mccMnc = mccMnc;
        this.applicationBuild = applicationBuild;
    }

    /**
     * Each getter returns the stored value unchanged, possibly null, and these getters are what
     * another instance's equals reads.
     */
    @Override
    @Nullable
    public String getApplicationBuild() {
        return applicationBuild;
    }

    @Override
    @Nullable
    public String getCountry() {
        return country;
    }

    @Override
    @Nullable
    public String getDevice() {
        return device;
    }

    @Override
    @Nullable
    public String getFingerprint() {
        return fingerprint;
    }

    @Override
    @Nullable
    public String getHardware() {
        return hardware;
    }

    @Override
    @Nullable
    public String getLocale() {
        return locale;
    }

    @Override
    @Nullable
    public String getManufacturer() {
        return manufacturer;
    }

    @Override
    @Nullable
    public String getMccMnc() {
        return mccMnc;
    }

    @Override
    @Nullable
    public String getModel() {
        return model;
    }

    @Override
    @Nullable
    public String getOsBuild() {
        return osBuild;
    }

    @Override
    @Nullable
    public String getProduct() {
        return product;
    }

    @Override
    @Nullable
    public Integer getSdkVersion() {
        return sdkVersion;
    }

    /**
     * String concatenation prints null fields as the text null, so an unset field and a field
     * holding that text print alike.
     */
    @Override
    public String toString() {
        return "AndroidClientInfo{"
                + "sdkVersion=" + sdkVersion + ", "
                + "model=" + model + ", "
                + "hardware=" + hardware + ", "
                + "device=" + device + ", "
                + "product=" + product + ", "
                + "osBuild=" + osBuild + ", "
                + "manufacturer=" + manufacturer + ", "
                + "fingerprint=" + fingerprint + ", "
                + "locale=" + locale + ", "
                + "country=" + country + ", "
                + "mccMnc=" + mccMnc + ", "
                + "applicationBuild=" + applicationBuild
                + "}";
    }

    /**
     * Mutable collector for the same twelve fields, all null until set. build may be called more
     * than once; each call makes a new instance from the current values, and later setter calls do
     * not affect instances already built.
     */
    static final class AndroidClientInfoBuilder extends ClientInfoBuilder {
        private Integer sdkVersion;
        private String model;
        private String hardware;
        private String device;
        private String product;
        private String osBuild;
        private String manufacturer;
        private String fingerprint;
        private String locale;
        private String country;
        private String mccMnc;
        private String applicationBuild;
        /**
         * The arguments must follow the constructor's parameter order exactly. Eleven of them are
         * Strings, so swapping two would still compile but store values in the wrong fields.
         */
        @Override
        public ClientInfo build() {
            return new AndroidClientInfo(
                    this.sdkVersion,
                    this.model,
                    this.hardware,
                    this.device,
                    this.product,
                    this.osBuild,
                    this.manufacturer,
                    this.fingerprint,
                    this.locale,
                    this.country,
                    this.mccMnc,
                    this.applicationBuild);
        }
        /**
         * Each setter returns this for chaining and accepts null, which clears a value set
         * earlier.
         */
        @Override
        public ClientInfoBuilder setApplicationBuild(
                @Nullable String applicationBuild) {
            this.applicationBuild = applicationBuild;
            return this;
        }
        @Override
        public ClientInfoBuilder setCountry(@Nullable String country) {
            this.country = country;
            return this;
        }
        @Override
        public ClientInfoBuilder setDevice(@Nullable String device) {
            this.device = device;
            return this;
        }
        @Override
        public ClientInfoBuilder setFingerprint(@Nullable String fingerprint) {
            this.fingerprint = fingerprint;
            return this;
        }
        @Override
        public ClientInfoBuilder setHardware(@Nullable String hardware) {
            this.hardware = hardware;
            return this;
        }
        @Override
        public ClientInfoBuilder setLocale(@Nullable String locale) {
            this.locale = locale;
            return this;
        }
        @Override
        public ClientInfoBuilder setManufacturer(@Nullable String manufacturer) {
            this.manufacturer = manufacturer;
            return this;
        }
        @Override
        public ClientInfoBuilder setMccMnc(@Nullable String mccMnc) {
            this.mccMnc = mccMnc;
            return this;
        }
        @Override
        public ClientInfoBuilder setModel(@Nullable String model) {
            this.model = model;
            return this;
        }
        @Override
        public ClientInfoBuilder setOsBuild(@Nullable String osBuild) {
            this.osBuild = osBuild;
            return this;
        }
        @Override
        public ClientInfoBuilder setProduct(@Nullable String product) {
            this.product = product;
            return this;
        }
        @Override
        public ClientInfoBuilder setSdkVersion(@Nullable Integer sdkVersion) {
            this.sdkVersion = sdkVersion;
            return this;
        }
    }

}
