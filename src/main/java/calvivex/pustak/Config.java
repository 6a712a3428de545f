/*
 * Holds the app's shared string constants: request field names, and server addresses, most of
 * which append a script name to API_URL.
 */
package calvivex.pustak;

public class Config {


    public static final String KEY_USERNAME="username";
    public static final String KEY_OTP="otp";
    public static final String KEY_PASSWORD="password";
    public static final String KEY_PHONE="phone";
    public static final String KEY_COMPANY="company";
    public static final String item_id="item_id";
    /**
     * These concatenations are compile-time constant expressions, so the forward reference to
     * API_URL is inlined; if API_URL stopped being a constant, these fields would be initialized
     * before it and would start with null.
     */
    public static final String DOC_URL = Config.API_URL+"pustak_documents.php";
    public static final String TRACK_URL = Config.API_URL+"pustak_track.php";
    public static final String USER_URL = Config.API_URL+"pustak_user.php";
    public static final String WEB_URL = "https://lms.learning.example/";
    public static final String API_URL = "https://lms.learning.example/ws/";
    public static final String IMG_URL = "https://lms.learning.example/assets/uploads/images/books/";
    /**
     * FILE_URL holds the same value as IMG_URL.
     */
    public static final String FILE_URL = "https://lms.learning.example/assets/uploads/images/books/";
    public static final String PPT_URL = "https://lms.learning.example/assets/uploads/";
    public static  final String LIST_URL = Config.API_URL+"pustak_list.php";
    public static  final String INDEX_URL = Config.API_URL+"pustak_index.php";
    public static  final String LOGIN_URL = Config.API_URL+"pustakLogin.php";
    public static  final String SLIDESHOW_URL = Config.API_URL+"getBanners.php?type=banner";


    public static final String APPLICATION_ID = "lms.calvivex";
    /**
     * Matches the JSON key that ContactFragment reads the server's message from.
     */
    public static final String TAG_RESPONSE="ErrorMessage";






}
