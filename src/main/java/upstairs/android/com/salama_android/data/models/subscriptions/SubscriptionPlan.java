/*
 * Holds one subscription plan's data, with accessors and constructors generated by Lombok. It
 * works out the plan's effective price after any active discount, and it picks a plan out of a
 * list either by lowest price or by id. Plans move between Android components as a Parcelable, so
 * writeToParcel and the Parcel constructor must handle the same fields in the same order. Each
 * nullable number, date, list or media object is preceded by a presence byte (0 absent, 1
 * present), and each Boolean is packed into a single byte.
 */
package upstairs.android.com.salama_android.data.models.subscriptions;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Date;

import lombok.AllArgsConstructor;
import lombok.Data;
import upstairs.android.com.salama_android.data.models.activities.Media;

@Data
@AllArgsConstructor
public class SubscriptionPlan implements Parcelable {

    private Integer id;
    private Integer image_media_id;
    private String plan_name;
    private String description;
    private Double price_usd;
    private Integer validity_value;
    private String validity_unit;
    private Boolean is_enabled;
    private Integer subscribable_id;
    private String subscribable_type;
    private Integer app_client_id;
    private Boolean share_users_limit;
    private Integer subscriptions_limit;
    private Date expires_on;
    private Double discount_value;
    private String discount_unit;
    private Integer discount_active;
    private Date created_at;
    private Date updated_at;
    private ArrayList<Price> prices;
    private Media image_media;

    public SubscriptionPlan() {

    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. A presence byte of 0 leaves the
     * field null and skips its value, so adding or moving a field in only one of the two methods
     * shifts every later read.
     */
    protected SubscriptionPlan(Parcel in) {
        if (in.readByte() == 0) {
            id = null;
        } else {
            id = in.readInt();
        }
        if (in.readByte() == 0) {
            image_media_id = null;
        } else {
            image_media_id = in.readInt();
        }
        plan_name = in.readString();
        description = in.readString();
        if (in.readByte() == 0) {
            price_usd = null;
        } else {
            price_usd = in.readDouble();
        }
        if (in.readByte() == 0) {
            validity_value = null;
        } else {
            validity_value = in.readInt();
        }
        validity_unit = in.readString();
        // Booleans are stored as 0 = null, 1 = true, 2 = false
        byte tmpIs_enabled = in.readByte();
        // For example, a byte of 2 is not 0 and 2 == 1 fails, so the result is false.
        this.is_enabled = tmpIs_enabled == 0 ? null : tmpIs_enabled == 1;
        if (in.readByte() == 0) {
            subscribable_id = null;
        } else {
            subscribable_id = in.readInt();
        }
        subscribable_type = in.readString();
        if (in.readByte() == 0) {
            app_client_id = null;
        } else {
            app_client_id = in.readInt();
        }
        byte tmpShare_users_limit = in.readByte();
        this.share_users_limit = tmpShare_users_limit == 0 ? null : tmpShare_users_limit == 1;
        if (in.readByte() == 0) {
            this.subscriptions_limit = null;
        } else {
            this.subscriptions_limit = in.readInt();
        }
        if (in.readByte() == 0) {
            expires_on = null;
        } else {
            // Dates travel as epoch milliseconds taken from getTime, so time zone information is
            // not carried.
            expires_on = new Date(in.readLong());
        }
        if (in.readByte() == 0) {
            discount_value = null;
        } else {
            discount_value = in.readDouble();
        }
        discount_unit = in.readString();
        if (in.readByte() == 0) {
            discount_active = null;
        } else {
            discount_active = in.readInt();
        }
        if (in.readByte() == 0) {
            created_at = null;
        } else {
            created_at = new Date(in.readLong());
        }
        if (in.readByte() == 0) {
            updated_at = null;
        } else {
            updated_at = new Date(in.readLong());
        }
        if (in.readByte() == 0) {
            prices = null;
        } else {
            // Uses Price's class loader to rebuild the list elements that writeToParcel wrote with
            // writeList.
            prices = in.readArrayList(Price.class.getClassLoader());
        }
        if (in.readByte() == 0) {
            image_media = null;
        } else {
            image_media = in.readParcelable(Media.class.getClassLoader());
        }
    }
    /**
     * Returns the plan's price after any active discount. price_usd must be non-null, because it
     * is unboxed into a double.
     */
    public double planPrice(){
        double planPrice = getPrice_usd();

        // A discount applies only when discount_active is exactly 1; null or any other value keeps
        // the base price.
        if(getDiscount_active() != null && getDiscount_active() == 1){
            // discount_unit must be non-null while the discount is active, because a switch on a
            // String unboxes it. Units other than the two cases leave the price unchanged.
            switch (getDiscount_unit()){
                case "percentage":
                    // Example: a price of 20 with discount_value 25 gives 20 - (20 * 25) / 100 =
                    // 15.
                    planPrice = planPrice - (planPrice * getDiscount_value()) / 100;
                    break;
                case "alternative_price":
                    // Replaces the base price with discount_value outright, whatever the base
                    // price was.
                    planPrice = getDiscount_value();
                    break;
            }
        }
        return planPrice;
    }

    /**
     * Considers only plans with no app_client_id, and ties go to the later plan because of <=.
     * Returns null for a null or empty list, or when every plan has an app_client_id.
     */
    public static SubscriptionPlan getCheapestPlan(ArrayList<SubscriptionPlan> planList){
        SubscriptionPlan cheapestPlan = null;
        if (planList != null && !planList.isEmpty()){
            // Starting at Double.MAX_VALUE lets the first eligible plan win the comparison, even
            // one priced at MAX_VALUE, because the comparison uses <=.
            double cheapestPlanPrice = Double.MAX_VALUE;

            for (SubscriptionPlan subscriptionPlan: planList){
                if(subscriptionPlan.getApp_client_id() == null){
                    if(subscriptionPlan.planPrice() <= cheapestPlanPrice){
                        cheapestPlanPrice = subscriptionPlan.planPrice();
                        cheapestPlan = subscriptionPlan;
                    }
                }
            }
        }
        return cheapestPlan;
    }

    /**
     * Scans in list order and returns the first plan whose id equals planId, or null when nothing
     * matches or the list is null or empty.
     */
    public static SubscriptionPlan getPlanById(int planId, ArrayList<SubscriptionPlan> planList){
        if (planList != null && !planList.isEmpty()){
            for (SubscriptionPlan planProduct: planList){
                // getId returns an Integer that is unboxed to compare with the int, so every plan
                // scanned before a match needs a non-null id.
                if(planProduct.getId() == planId){
                    return planProduct;
                }
            }
        }
        return null;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(id);
        }
        if (image_media_id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(image_media_id);
        }
        dest.writeString(plan_name);
        dest.writeString(description);
        if (price_usd == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(price_usd);
        }
        if (validity_value == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(validity_value);
        }
        dest.writeString(validity_unit);
        // Packs the Boolean into the single byte that the constructor decodes, so no separate
        // presence byte comes before it.
        dest.writeByte((byte) (is_enabled == null ? 0 : is_enabled ? 1 : 2));
        if (subscribable_id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(subscribable_id);
        }
        dest.writeString(subscribable_type);
        if (app_client_id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(app_client_id);
        }
        dest.writeByte((byte) (share_users_limit == null ? 0 : share_users_limit ? 1 : 2));
        if (subscriptions_limit == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(subscriptions_limit);
        }
        if (expires_on == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            // Only the millisecond value is written; the constructor rebuilds a new Date from it.
            dest.writeLong(expires_on.getTime());
        }
        if (discount_value == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(discount_value);
        }
        dest.writeString(discount_unit);
        if (discount_active == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(discount_active);
        }
        if (created_at == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(created_at.getTime());
        }
        if (updated_at == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(updated_at.getTime());
        }
        if (prices == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            // Pairs with readArrayList in the constructor, which reads the list back after this
            // presence byte.
            dest.writeList(prices);
        }
        if (image_media == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            // Passes the caller's flags through to the nested media object.
            dest.writeParcelable(image_media, flags);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this static field to rebuild plans from a parcel and to allocate typed
     * arrays of them.
     */
    public static final Creator<SubscriptionPlan> CREATOR = new Creator<SubscriptionPlan>() {
        @Override
        public SubscriptionPlan createFromParcel(Parcel in) {
            return new SubscriptionPlan(in);
        }

        @Override
        public SubscriptionPlan[] newArray(int size) {
            return new SubscriptionPlan[size];
        }
    };
}
