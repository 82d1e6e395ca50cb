/*
 * Builds a share image on a worker thread. It loads a background bitmap from a local path,
 * downloads an icon over HTTP, and encodes text as a coloured QR code with the icon scaled into
 * its centre. It then draws the code onto the background at a given point and saves the result as
 * a JPEG on external storage. The saved path, or null if any step fails, reaches the listener from
 * setIQR_CodeListener on the main thread together with the share style. The singleton holds one
 * listener, so setIQR_CodeListener must be called before create_QRCodeImgLocalPath.
 */
package com.lt.net;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.lt.innerinterface.IQR_CodeListener;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Hashtable;

public class LTCreateQRBitmapUtil {
	
	private static final String TAG="ltShareSDK_LOG_LTCreateQRBitmapUtil";

	/**
	 * Root of external storage with a trailing slash; the file name is appended directly.
	 */
	private String imgLocaPath=Environment.getExternalStorageDirectory().getAbsolutePath()+"/";
	
	private static LTCreateQRBitmapUtil instance;
	private IQR_CodeListener iqr_CodeListener;
	private IQR_CodeListener listener;
	
	private LTCreateQRBitmapUtil() {
		super();
	}
	
	public static LTCreateQRBitmapUtil getInstance(){
		if(instance==null){
			instance=new LTCreateQRBitmapUtil();
		}
		return instance;
	}
	
	
	public void setIQR_CodeListener(IQR_CodeListener iqr_CodeListener){
		this.iqr_CodeListener=iqr_CodeListener;
	}
	
	/**
	 * Holds the style of the latest call; each result message carries its own copy in arg1.
	 */
	private int shareStyle;
	/**
	 * 在后台线程中合成二维码图片，结果路径通过 IQR_CodeListener 回调
	 * 
	 * @param bgImgPath 背景图的本地路径
	 * @param content  二维码携带的内容
	 * @param iconUrl   二维码的图标 (网络url)
	 * @param size   二维码的宽高
	 * @param x   二维码在背景图上的横坐标
	 * @param y   二维码在背景图上的纵坐标
	 * @return 始终为 null
	 */
	public String create_QRCodeImgLocalPath(final String bgImgPath,final String content,final String iconUrl,final int size,final int x,final int y,
			final int a,final int b,final int c, final Boolean isShowBg,final int mshareStyle){
		shareStyle=mshareStyle;
		// Every call writes the same QR_share.jpg, so a later call overwrites an earlier result.
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				Bitmap bg_bitmap=null;
				Bitmap icon_bitmap=null;
				Bitmap qr_bitmap=null;
				Bitmap target_bitmap=null;
				if(!TextUtils.isEmpty(bgImgPath)){
					Log.i(TAG, "1.开始生成本地图片的Bitmap对象！！！！！！");
					Log.e(TAG, "bgImgPath: "+bgImgPath);
					bg_bitmap=decodeBitmapByPath(bgImgPath);
				}else{
					Log.i(TAG, "1.生成二维码的本地图片路径为空！！！！！");
				}
				if(!TextUtils.isEmpty(iconUrl)){
					Log.i(TAG, "2.开始生成icon的Bitmap对象！！！！！！");
					icon_bitmap=decodeUriAsBitmapFromNet(iconUrl);
				}else{
					Log.i(TAG, "2.二维码中icon的url为空！！！！！");
				}
				if(!TextUtils.isEmpty(content)){
					try {
						Log.i(TAG, "3.开始合成二维码图片！！！！！！");
						// a, b and c are the red, green and blue of the dark modules; width and
						// height both take size, so the code is square.
						qr_bitmap=makeQRImageLogo(icon_bitmap, content, size, size, a, b, c,isShowBg);
					} catch (WriterException e) {
						Log.i(TAG, "3.生成二维码图片发生异常！！！！！");
						e.printStackTrace();
					}
				}else{
					Log.i(TAG, "3.加载二维码内容为空或者 icon为空！！！！！");
				}
				// Both the background and the QR bitmap are required; if either is missing,
				// nothing is saved and the listener gets null.
				if(bg_bitmap!=null&&qr_bitmap!=null){
					Log.i(TAG, "4.开始将二维码图片和背景图片合成！！！！！！");
					target_bitmap=addBackground(qr_bitmap, bg_bitmap, x, y);
				}else{
					Log.i(TAG, "4.背景图或者二维码图片为空！！！！！");
				}
				String temp = null;
				if(target_bitmap!=null){
					try {
						Log.i(TAG, "5.开始存储合成后的图片！！！！！！");
						temp=saveFile(target_bitmap, "QR_share.jpg");
					} catch (Exception e) {
						Log.i(TAG, "5.存储合成后的图片发生异常！！！！！");
						e.printStackTrace();
					}
				}else{
					Log.i(TAG, "5.合成后的图片为空！！！！！！");
				}
				Message msg=new Message();
				msg.obj=temp;
				// Taken from the parameter, not the shared field, so the style matches this call.
				msg.arg1=mshareStyle;
				handler.sendMessage(msg);
				// Recycles the bitmaps only when all four exist, so a run without an icon recycles
				// none. The message holds just the path, so recycling after sending is harmless.
				if(bg_bitmap!=null&&icon_bitmap!=null&&qr_bitmap!=null&&target_bitmap!=null){
					bg_bitmap.recycle();
					icon_bitmap.recycle();
					qr_bitmap.recycle();
					target_bitmap.recycle();
				}
			}
		}).start();
		return null;
	}
	
	private Handler handler=new Handler(Looper.getMainLooper()){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// msg.obj may be null and is passed to the listener as is.
			if(msg!=null&&iqr_CodeListener!=null){
				iqr_CodeListener.onQR_CodeResultCallBack((String)msg.obj, msg.arg1);
			}
		}
		
	};
	
	
	/**
	 * 保存图片到本地，返回保存后的路径，文件不存在时返回 null
	 * 
	 * @param bitmap
	 * @param iconName
	 * @throws Exception
	 */
	private String saveFile(Bitmap bitmap, String iconName) throws Exception {
		// mkdir creates only the last folder. The JPEG is written at quality 80 and overwrites any
		// file of the same name.
		Log.i(TAG, "imgLocalPath : "+imgLocaPath);
		File f = new File(imgLocaPath);
		if (!f.exists()) {
			f.mkdir();
		}
		File myCaptureFile = new File(imgLocaPath + iconName);
		Log.i(TAG, "fileName : "+iconName);
		BufferedOutputStream bos = null;
		try {
			bos = new BufferedOutputStream(new FileOutputStream(myCaptureFile));
			bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos);
			bos.flush();
		} catch (Exception e) {
			throw e;
		} finally {
			if (bos != null) {
				try {
					bos.close();
				} catch (IOException e) {
					throw e;
				}
			}
		}
		// Returns the path only if the file exists after writing.
		if (myCaptureFile.exists()) {
			return imgLocaPath + iconName;
		} else
			return null;
	}
	
	/**
	 * A bad URL, a failed connection or an I/O error is logged and gives null. decodeStream also
	 * yields null for data that is not an image.
	 */
	private Bitmap decodeUriAsBitmapFromNet(String path) {
		URL url = null;
		Bitmap bm = null;
		try {
			url = new URL(path);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		if (url == null) {
			return bm;
		}
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) url.openConnection();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		if (connection == null) {
			return bm;
		}
		InputStream inputStream = null;
		try {
			connection.setDoInput(true);
			connection.connect();
			inputStream = connection.getInputStream();
			bm = BitmapFactory.decodeStream(inputStream);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			// Runs in finally, so the connection is closed even after a read error.
			connection.disconnect();
		}
		return bm;
	}

	public Bitmap makeQRImageLogo(Bitmap iconBmp, String text,
			int QR_WIDTH, int QR_HEIGHT, int a, int b, int c,Boolean isShowBg)
			throws WriterException {
		try {
			// Error correction H, the highest level, keeps the code readable with the most modules
			// covered, as the centred icon covers some.
			Hashtable<EncodeHintType, Object> hst = new Hashtable<EncodeHintType, Object>();
			hst.put(EncodeHintType.CHARACTER_SET, "utf-8");
			hst.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
			hst.put(EncodeHintType.MARGIN, 2);
			hst.put(EncodeHintType.MAX_SIZE, 350);
			hst.put(EncodeHintType.MIN_SIZE, 100);
			QRCodeWriter writer = new QRCodeWriter();
			BitMatrix martix = writer.encode(text, BarcodeFormat.QR_CODE,
					QR_WIDTH, QR_HEIGHT, hst);
			// Array entries start at 0, fully transparent, so light modules stay transparent when
			// isShowBg is false.
			int[] pixels = new int[QR_WIDTH * QR_HEIGHT];
			for (int y = 0; y < QR_HEIGHT; y++) {
				for (int x = 0; x < QR_WIDTH; x++) {
					if (martix.get(x, y)) {
						pixels[y * QR_WIDTH + x] = Color.rgb(a, b, c);
					} else {
						if (isShowBg) {
							pixels[y * QR_WIDTH + x] = Color.WHITE;
						}
					}
				}
			}
			Bitmap bitmap = Bitmap.createBitmap(QR_WIDTH, QR_HEIGHT,
					Bitmap.Config.ARGB_8888);
			bitmap.setPixels(pixels, 0, QR_WIDTH, 0, 0, QR_WIDTH, QR_HEIGHT);
			// 没有图标时按 0 宽高处理，直接返回不带图标的二维码
			int iconBmpW = iconBmp != null ? iconBmp.getWidth() : 0;
			int iconBmpH = iconBmp != null ? iconBmp.getHeight() : 0;
			if (QR_WIDTH == 0 || QR_HEIGHT == 0) {
				return null;
			}
			if (iconBmpW == 0 || iconBmpH == 0) {
				return bitmap;
			}
			// start scale
			float scaleSize = 1.0f;
			// Scales the icon to a fifth of the code width. Example: size 400 with a 160 px icon
			// gives 400 / 5 / 160 = 0.5. Scaling about the centre (200, 200) maps the icon drawn
			// at 120..280 to 160..240, so it is 80 px wide and centred.
			scaleSize *= (QR_WIDTH * 1.0f / 5 / iconBmpW);
			try {
				Canvas canvas = new Canvas(bitmap);
				canvas.drawBitmap(bitmap, 0, 0, null);
				canvas.scale(scaleSize, scaleSize, QR_WIDTH / 2, QR_HEIGHT / 2);
				canvas.drawBitmap(iconBmp, (QR_WIDTH - iconBmpW) / 2, (QR_HEIGHT - iconBmpH) / 2, null);
				canvas.save(Canvas.ALL_SAVE_FLAG);
				canvas.restore();
				return bitmap;
			} catch (Exception e) {
				// A drawing failure is logged and falls through to return null, so the plain code
				// is lost too.
				bitmap = null;
				Log.e(TAG, "draw icon on QR bitmap failed", e);
			}
		} catch (WriterException e) {
			e.printStackTrace();
		}

		return null;
	}
	
	/**
	 * 把二维码画到背景图上，以背景图的长宽为基准
	 * 
	 * @param qrCode
	 *            盖在上面的二维码位图
	 * @param bg_bitmap
	 *            在底部的背景位图
	 * @param x
	 *            二维码左上角的横坐标
	 * @param y
	 *            二维码左上角的纵坐标
	 * @return
	 */
	private Bitmap addBackground(Bitmap qrCode, Bitmap bg_bitmap,
			int x, int y) {
		// The result takes the background's size; any part of the code placed past its edges at x,
		// y is cut off.
		int bgw = bg_bitmap.getWidth();
		int bgh = bg_bitmap.getHeight();
		int qrCode_w = qrCode.getWidth();
		int qrCode_h = qrCode.getHeight();
		// create the new blank bitmap 创建一个新的和背景图长度宽度一样的位图
		Bitmap newb = Bitmap.createBitmap(bgw, bgh, Bitmap.Config.ARGB_8888);
		Canvas cv = new Canvas(newb);
		// draw bg into
		cv.drawBitmap(bg_bitmap, 0, 0, null);// 在 0，0坐标开始画入bg
		// draw qr into
		cv.drawBitmap(qrCode, x, y, null);
		// save all clip
		cv.save(Canvas.ALL_SAVE_FLAG);// 保存
		// store
		cv.restore();// 存储

		return newb;
	}
	
	private Bitmap decodeBitmapByPath(String path) {

		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
		// Returns null when the file is missing or cannot be decoded.
		return BitmapFactory.decodeFile(path);
	}
	
}
