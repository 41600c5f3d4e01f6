/*
 * Models the JSON body that posts glucose readings for one CGM, for Gson to serialize. The
 * top-level object holds the device id and one IrisMeasures, which holds a unit string and a list
 * of IrisBgReading entries. The resulting shape is {"cgm_id": ..., "measures": {"unit": ...,
 * "data": [{"id": ..., "value": ..., "datetime": ...}]}}. The toString methods nest, so printing
 * the request prints every reading.
 */
package melsatro.co.uk.infinivocgm.models.iris_models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class IrisPostRequest {

    @SerializedName("cgm_id")
    @Expose
    public String cgmId;
    @SerializedName("measures")
    @Expose
    public IrisMeasures measures;

    public IrisPostRequest(String cgmId, IrisMeasures measures) {
        this.cgmId = cgmId;
        this.measures = measures;
    }

    public static class IrisMeasures{

        @SerializedName("unit")
        @Expose
        public String unit;
        @SerializedName("data")
        @Expose
        public List<IrisBgReading> data;

        public IrisMeasures(String unit, List<IrisBgReading> data) {
            this.unit = unit;
            this.data = data;
        }

        @Override
        public String toString() {
            return "IrisMeasures{" +
                    "unit='" + unit + '\'' +
                    ", data=" + data +
                    '}';
        }
    }

    public static class IrisBgReading{
        @SerializedName("id")
        @Expose
        public String id;
        @SerializedName("value")
        @Expose
        public int value;
        /**
         * The Java name differs from the JSON key "datetime". The string is sent exactly as given,
         * with no date formatting done here.
         */
        @SerializedName("datetime")
        @Expose
        public String timeString;

        public IrisBgReading(String id, int value, String timeString) {
            this.id = id;
            this.value = value;
            this.timeString = timeString;
        }

        @Override
        public String toString() {
            return "IrisBgReading{" +
                    "id='" + id + '\'' +
                    ", value=" + value +
                    ", timeString='" + timeString + '\'' +
                    '}';
        }
    }

    @Override
    public String toString() {
        return "IrisPostRequest{" +
                "cgmId='" + cgmId + '\'' +
                ", measures=" + measures +
                '}';
    }
}
