// Stand-in for ML Kit's camera sample class of this name, which no registry serves: decodes the
// QR code in each NV21 frame with ZXing and hands it, as an ML Kit Barcode, to the shared
// AccionesCamara.
package com.google.mlkit.vision.demo.java.barcodescanner;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;

import com.google.mlkit.vision.barcode.common.Barcode;
import com.google.mlkit.vision.barcode.common.internal.BarcodeSource;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import es.deusto.ing.blockminers.enlaceQR.AccionesCamara;

public class BarcodeScannerProcessor {

    private final QRCodeReader reader = new QRCodeReader();

    public BarcodeScannerProcessor(Context context) {
    }

    /** Looks for a QR code in the frame's luminance (Y) plane; frames without one are skipped. */
    public void processFrame(byte[] nv21, int width, int height) {
        Result result;
        try {
            result = reader.decode(new BinaryBitmap(new HybridBinarizer(
                    new PlanarYUVLuminanceSource(nv21, width, height, 0, 0, width, height, false))));
        } catch (ReaderException e) {
            return;
        } finally {
            reader.reset();
        }
        AccionesCamara.accionesCamara.encontradoBarcode(new Barcode(new QRSource(result)));
    }

    /** What ZXing read, in the form ML Kit's Barcode is built from. */
    private static class QRSource implements BarcodeSource {
        private final Result result;

        QRSource(Result result) {
            this.result = result;
        }

        @Override public int getFormat() { return Barcode.FORMAT_QR_CODE; }
        @Override public int getValueType() { return Barcode.TYPE_TEXT; }
        @Override public String getDisplayValue() { return result.getText(); }
        @Override public String getRawValue() { return result.getText(); }
        @Override public byte[] getRawBytes() { return result.getRawBytes(); }
        @Override public Rect getBoundingBox() { return null; }
        @Override public Point[] getCornerPoints() { return null; }
        @Override public Barcode.CalendarEvent getCalendarEvent() { return null; }
        @Override public Barcode.ContactInfo getContactInfo() { return null; }
        @Override public Barcode.DriverLicense getDriverLicense() { return null; }
        @Override public Barcode.Email getEmail() { return null; }
        @Override public Barcode.GeoPoint getGeoPoint() { return null; }
        @Override public Barcode.Phone getPhone() { return null; }
        @Override public Barcode.Sms getSms() { return null; }
        @Override public Barcode.UrlBookmark getUrl() { return null; }
        @Override public Barcode.WiFi getWifi() { return null; }
    }
}
