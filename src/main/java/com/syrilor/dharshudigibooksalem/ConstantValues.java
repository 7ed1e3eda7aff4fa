/*
 * Holds app-wide static settings: server URLs built from one base address and access code, PNG and
 * bitmap byte conversion helpers, and a mutable window of album page bounds. setImageLoadParams is
 * called with each new page index and updates the shared window fields, which callers read
 * afterward.
 */
package com.syrilor.dharshudigibooksalem;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;

public class ConstantValues {
    public static String GlobalAccessCode = "E001EBE9E8CB4A0FB4441B9703FA831D";
    public static String DomainUrl = "http://photoalbum.example/";

    public static String AlbumDownloadPath = DomainUrl + "php/app_load.php";
    public static String UploadDirectory = DomainUrl + "php/";
    public static String RegisterUrl = DomainUrl + "php/mobile/insert_mobile_user.php";
    public static String ContactUrl = DomainUrl + "php/mobile/insert_query.php";
    public static String OtpVerifyUrl = DomainUrl + "php/mobile/verify_otp.php";
    public static String OtpResendUrl = DomainUrl + "php/mobile/resend_otp.php";
    public static String LoginUrl = DomainUrl + "php/mobile/login.php";
    public static String paymentRequestUrl = DomainUrl + "php/mobile/payment/payment_api.php";
    /**
     * The gallery paths place the access code as a folder segment under the studio uploads
     * directory.
     */
    public static String galleryImagesPath = DomainUrl + "php/uploads/studio/" + GlobalAccessCode + "/gallery/";
    public static String galleryImagesfiles = DomainUrl + "php/uploads/studio/" + GlobalAccessCode + "/images.php";
    public static String galleryVideofiles = DomainUrl + "php/uploads/studio/" + GlobalAccessCode + "/videos.php";

    /**
     * The window starts at pages Low 0 to High 6 and shifts by Limit 1, with Offset tracking the
     * edge to load.
     */
    public static int AlbumParamSize = 0;
    public static int AlbumParamLow = 0;
    public static int AlbumParamHigh = 6;
    public static int AlbumParamLimit = 1;
    public static int AlbumParamOffset = AlbumParamHigh;
    public static int AlbumParamCurrentPageIndex = 0;
    public static int AlbumParamOldPageIndex = 0;
    public static int AlbumParamDirection = 0;
    public static int AlbumParamAddStatus = 0;


    public static byte[] getBytes(Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 0 is ignored.
        bitmap.compress(Bitmap.CompressFormat.PNG, 0, stream);
        return stream.toByteArray();
    }

    // convert from byte array to bitmap
    public static Bitmap getImage(byte[] image) {
        return BitmapFactory.decodeByteArray(image, 0, image.length);
    }

    /**
     * The window shifts only when the index is exactly 4. Moving forward, Low and High rise and
     * Offset takes the new High. Moving backward, they fall and Offset takes the new Low.
     * AddStatus is 1 only after a shift. Example: from the start, index 4 gives Low 1, High 7,
     * Offset 7. A later index 3 only sets Direction to 0.
     */
    public static void setImageLoadParams(int CurrentPageIndex) {
        AlbumParamCurrentPageIndex = CurrentPageIndex;
        AlbumParamAddStatus = 0;

        if (AlbumParamOldPageIndex <= AlbumParamCurrentPageIndex) {
            AlbumParamOldPageIndex = AlbumParamCurrentPageIndex;
            AlbumParamDirection = 1;
            if ((AlbumParamCurrentPageIndex - 3) == 1) {
                AlbumParamLow = AlbumParamLow + AlbumParamLimit;
                AlbumParamHigh = AlbumParamHigh + AlbumParamLimit;
                AlbumParamOffset = AlbumParamHigh;
                AlbumParamAddStatus = 1;
            }
        } else {
            AlbumParamOldPageIndex = AlbumParamCurrentPageIndex;
            AlbumParamDirection = 0;
            if ((AlbumParamCurrentPageIndex - 3) == 1) {
                AlbumParamLow = AlbumParamLow - AlbumParamLimit;
                AlbumParamHigh = AlbumParamHigh - AlbumParamLimit;
                AlbumParamOffset = AlbumParamLow;
                AlbumParamAddStatus = 1;

            }
        }
    }
}
