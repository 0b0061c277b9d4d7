package in.wellenix.sellqwik.Praser;
import in.wellenix.sellqwik.DTO.SalesComment;
import in.wellenix.sellqwik.util.Log;
import java.util.ArrayList;
import org.ksoap2.serialization.SoapObject;

public class Parser {

    /**
     * Shared across all calls and never cleared here, so comments from earlier parses stay in the
     * list and later results are appended to them.
     */
    public static ArrayList<SalesComment> salesorderstatushistoryEntity;

    // Nested SoapObjects are parsed recursively; a flat object yields one comment, read from its named properties.
    public static  ArrayList<SalesComment> parseOrderStatusHistory(SoapObject response,String incrementId) {
        Log.d("onCreate","parseOrderStatusHistory inside parseOrderStatusHistory incrementId "+incrementId);
        // Created lazily on the first call; every later call, including recursive ones, adds to
        // this same list.
        if( salesorderstatushistoryEntity ==null){
            salesorderstatushistoryEntity = new ArrayList<>();
        }
        Log.d("onCreate","parseOrderStatusHistory inside parseOrderStatusHistory "+response);
        Log.d("onCreate","parseOrderStatusHistory inside reponse.getPropertyCount() "+response.getPropertyCount());
        try {
            for (int i=0;i<response.getPropertyCount();i++){
                Object property = response.getProperty(i);
                Log.d("Parser","parseOrderStatusHistory property "+property);
                if(property instanceof SoapObject){
                    Log.d("Parser","parseOrderStatusHistory Instance of soap  ");
                    // The recursive call returns the same static list, so this assignment keeps
                    // the reference unchanged and exists only to take the returned value.
                    salesorderstatushistoryEntity =  parseOrderStatusHistory((SoapObject) property,incrementId);
                }else{
                    Log.d("onCreate","parseOrderStatusHistory else ");
                    // Reached on the first non-SoapObject property; the whole object is then read
                    // as one comment by key, not by the property's position.
                    SalesComment orderhistoryEntity = new SalesComment();

                    // Each field sits in its own try so a missing or unreadable key leaves only
                    // that field unset while the rest are still filled.
                    try {
                        Log.d("onCreate","response orderhistoryEntity.comment "+response.getProperty(SalesComment.KEY_COMMENT));
                        if(response.getProperty(SalesComment.KEY_COMMENT)!=null){
                            Log.d("onCreate","response orderhistoryEntity.comments ");
                            orderhistoryEntity.comment =response.getProperty(SalesComment.KEY_COMMENT).toString();
                            Log.d("onCreate","response orderhistoryEntity.comments "+orderhistoryEntity.comment);
                        }
                    } catch (Exception e) {
                    }
                    try {
                        Log.d("onCreate","response orderhistoryEntity.createdAt "+response.getProperty(SalesComment.KEY_CREATED_AT));
                        if(response.getProperty(SalesComment.KEY_CREATED_AT)!=null){
                            Log.d("onCreate","response orderhistoryEntity.createdAt ");
                            orderhistoryEntity.createdAt =response.getProperty(SalesComment.KEY_CREATED_AT).toString();
                            Log.d("onCreate","response orderhistoryEntity.createdAt "+orderhistoryEntity.createdAt);
                        }
                    } catch (Exception e) {
                    }

                    try {
                        Log.d("onCreate","response orderhistoryEntity.notified "+response.getProperty(SalesComment.KEY_IS_CUSTOMER_NOTIFIED));
                        if(response.getProperty(SalesComment.KEY_IS_CUSTOMER_NOTIFIED)!=null){
                            Log.d("onCreate","response orderhistoryEntity.is_customer_notified ");
                            orderhistoryEntity.is_customer_notified =response.getProperty(SalesComment.KEY_IS_CUSTOMER_NOTIFIED).toString();
                            Log.d("onCreate","response orderhistoryEntity.notified "+orderhistoryEntity.is_customer_notified);
                        }
                    } catch (Exception e) {
                    }
                    try {
                        Log.d("onCreate","response orderhistoryEntity.status "+response.getProperty(SalesComment.KEY_STATUS));
                        if(response.getProperty(SalesComment.KEY_STATUS)!=null){
                            Log.d("onCreate","response orderhistoryEntity.status ");
                            orderhistoryEntity.status =response.getProperty(SalesComment.KEY_STATUS).toString();
                            Log.d("onCreate","response orderhistoryEntity.status "+orderhistoryEntity.status);
                        }
                    } catch (Exception e) {
                    }
                    // The object's own increment id wins; when it is absent, null or unreadable,
                    // the caller's incrementId is used so every comment carries an order id.
                    try {
                        Log.d("onCreate","response orderhistoryEntity.incrementId "+response.getProperty(SalesComment.KEY_INCREMENT_ID));
                        if(response.getProperty(SalesComment.KEY_INCREMENT_ID)!=null){
                            Log.d("onCreate","response orderhistoryEntity.incrementId ");
                            orderhistoryEntity.increment_id =response.getProperty(SalesComment.KEY_INCREMENT_ID).toString();
                            Log.d("onCreate","response orderhistoryEntity.incrementId "+orderhistoryEntity.increment_id);
                        }else{
                            Log.d("onCreate","response orderhistoryEntity.incrementId else");
                            orderhistoryEntity.increment_id =incrementId;
                            Log.d("onCreate","response orderhistoryEntity.incrementId else "+orderhistoryEntity.increment_id);
                        }
                    } catch (Exception e) {
                        orderhistoryEntity.increment_id =incrementId;
                        Log.d("onCreate","response orderhistoryEntity.incrementId catch exception "+e.getMessage());
                        Log.d("onCreate","response orderhistoryEntity.incrementId catch orderhistoryEntity.increment_id "+orderhistoryEntity.increment_id);
                    }
                    Log.d("onCreate","response orderhistoryEntity delta "+incrementId+" inc_id "+orderhistoryEntity);

                    // Added whatever the fields held, so a comment whose other keys are all
                    // missing still appears with only its increment id set.
                    salesorderstatushistoryEntity.add(orderhistoryEntity);

                    // Stops after one comment per flat object, so its remaining primitive
                    // properties do not add duplicates of the same entry.
                    break;
                }
            }
        } catch (Exception e) {
            Log.d("","" + e);
        }
        Log.d("onCreate","response orderhistoryEntity delta salesorderstatushistoryEntity "+incrementId+" inc_id "+salesorderstatushistoryEntity);
        // The returned list is the shared static one, so callers that change it also change what
        // later calls return.
        return salesorderstatushistoryEntity;
    }
}
