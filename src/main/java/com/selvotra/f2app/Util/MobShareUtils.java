/*
 * Sends content to WeChat and QQ in two ways: directly through the WeChat open SDK, or through
 * ShareSDK's OnekeyShare panel. The WeChat methods check that the client is installed, build a
 * WXMediaMessage with a thumbnail, pick chat or timeline from the scene string, and send a request
 * tagged by buildTransaction. The ShareSDK path sets the shared fields once on the panel and again
 * per platform in a customize callback, and reports the outcome through toasts.
 */
package com.selvotra.f2app.Util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.selvotra.f2.cook.R;
import com.selvotra.f2app.application.Tapplication;
import com.selvotra.f2app.wxpay.Util;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;

/**
 * 分享工具类
 */
public class MobShareUtils {

	/**
	 * 分享网页到微信
	 * @param context 上下文
	 * @param scene 分享类型（pyq：朋友圈；其他：好友）
	 * @param pageUrl 分享网址
	 * @param title 分享标题
	 * @param content 分享内容
	 */
	public static void wechatCircle(Context context,String scene,String pageUrl,String title,String content){
		// Installation is checked first; without the client the method shows a toast and sends
		// nothing.
		IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
		if(!api.isWXAppInstalled()){
			Tapplication.showErrorToast("您还未安装微信客户端");
			return;
		}
		
		//初始化一个WXWebpageObject，填写url
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = pageUrl;
		//用WXWebpageObject对象初始化一个WXMediaMessage对象
		WXMediaMessage msg = new WXMediaMessage(webpage);
		// A null title throws here, before anything is sent.
		msg.title = title.toString();
		msg.description = content;
		Bitmap thumb = BitmapFactory.decodeResource(Tapplication.tapp.getResources(), R.mipmap.selvotra_icon);
		// The thumbnail is always the app icon, not an image taken from the shared page.
		msg.thumbData = Util.bmpToByteArray(thumb, true);
		//构造一个Req
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = MobShareUtils.buildTransaction("webpage");
		req.message = msg;
		// Only the exact string "pyq" selects the timeline. Any other value, including "PYQ",
		// shares to a chat, and a null scene throws.
		if(scene.equals("pyq")){
			req.scene = SendMessageToWX.Req.WXSceneTimeline;
		}else{
			req.scene = SendMessageToWX.Req.WXSceneSession;
		}
		//调用api接口发送数据到微信
		IWXAPI iwxapi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
		iwxapi.sendReq(req);
	}
	
	/**
	 * 分享图片
	 * @param context 上下文
	 * @param scene 分享类型（pyq：朋友圈；其他：好友）
	 * @param bitmap 图片
	 */
	public static void wechatShareImage(Context context,String scene,Bitmap bitmap){
		IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
		if(!api.isWXAppInstalled()){
			Tapplication.showErrorToast("您还未安装微信客户端");
			return;
		}
		
		//初始化WXImageObject和WXMediaMessage对象
		WXImageObject imgObj = new WXImageObject(bitmap);
		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = imgObj;

		//设置缩略图
		Bitmap bmp = bitmap;
		// The thumbnail is fixed at 200x200 whatever the source aspect ratio, so non-square images
		// are stretched.
		Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 200, 200, true);
		// The caller's bitmap is recycled here, so the caller must not draw or reuse it after this
		// call.
		bmp.recycle();
		msg.thumbData = Util.bmpToByteArray(thumbBmp, true);
		
		//构造一个Req
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = MobShareUtils.buildTransaction("webpage");
		req.message = msg;
		if(scene.equals("pyq")){
			req.scene = SendMessageToWX.Req.WXSceneTimeline;
		}else{
			req.scene = SendMessageToWX.Req.WXSceneSession;
		}
		//调用api接口发送数据到微信
		IWXAPI iwxapi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
		iwxapi.sendReq(req);
	}
	
	public static String buildTransaction(final String type){
		// Appends the current time in milliseconds to the type, so "webpage" gives "webpage"
		// followed by the millisecond digits; a null type gives the digits alone.
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis(); 
	}
	
	public static void showShare(Activity context,String shareTitle,final String shareText,String shareImages,final String shareUrl,String shareType) {
		ShareSDK.initSDK(context);
		OnekeyShare oks = new OnekeyShare();
		if(TextUtils.isEmpty(shareImages)){
			// An empty or null image address is replaced by a fixed placeholder string rather than
			// left blank.
			shareImages = "分享图片的有效地址";
		}
		final String imageUrl=shareImages;
		// Removes every "amp;" wherever it appears, so "a=1&amp;b=2" becomes "a=1&b=2".
		final String linkUrl=shareUrl.replace("amp;", "");
		 oks.setImageUrl(imageUrl);
		 oks.setUrl(linkUrl);
		 oks.setText(shareText);
		 oks.setTitle(shareTitle);
		 // Only the exact names Wechat, WechatMoments and QQ pin a platform; any other or empty
		 // shareType leaves the platform unset on the panel.
		 if(!TextUtils.isEmpty(shareType) && "Wechat".equals(shareType)){
			 oks.setPlatform(Wechat.NAME);
		 }else if(!TextUtils.isEmpty(shareType) && "WechatMoments".equals(shareType)){
			 oks.setPlatform(WechatMoments.NAME);
		 }else if(!TextUtils.isEmpty(shareType) && "QQ".equals(shareType)){
			 oks.setPlatform(QQ.NAME);
		 }
		 oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback () {

			@Override
			public void onShare(Platform platform, Platform.ShareParams sp) {
				// Fields are set again for the chosen platform. QQ takes the link through
				// setTitleUrl instead of setUrl, and platforms other than these three keep the
				// panel-level values.
				if("Wechat".equals(platform.getName())){
					sp.setTitle(shareTitle);
					sp.setUrl(linkUrl);
					sp.setImageUrl(imageUrl);
					sp.setText(shareText);
				}
				if("WechatMoments".equals(platform.getName())){
					sp.setTitle(shareTitle);
					sp.setUrl(linkUrl);
					sp.setImageUrl(imageUrl);
					sp.setText(shareText);
				}
				if("QQ".equals(platform.getName())){
					sp.setTitle(shareTitle);
					sp.setTitleUrl(linkUrl);
					sp.setImageUrl(imageUrl);
					sp.setText(shareText);
				}
			}
			 
		 });
		 // Each outcome only shows a toast through the passed Activity; nothing is reported back
		 // to the caller.
		 oks.setCallback(new PlatformActionListener() {

				@Override
				public void onError(Platform platform, int action, Throwable throwable) {
					Toast.makeText(context, "分享失败", Toast.LENGTH_SHORT).show();
				}

				@Override
				public void onComplete(Platform platform, int action,HashMap<String, Object> result) {
					Toast.makeText(context, "分享成功", Toast.LENGTH_SHORT).show();
				}

				@Override
				public void onCancel(Platform platform, int action) {
					Toast.makeText(context, "分享取消", Toast.LENGTH_SHORT).show();
				}
			});
		 oks.show(context);
		 
		 }
		 public static void showShare(Context context) {
		 // Shares fixed literal content to QQ with SSO disabled; none of it depends on the
		 // arguments.
		 OnekeyShare oks = new OnekeyShare();
		 //关闭sso授权
		 oks.disableSSOWhenAuthorize(); 
		 // title标题
		 oks.setTitle("标题");
		 // titleUrl 跳转链接
		 oks.setTitleUrl("http://sharesdk.cn");
		 // imageUrl是图片的网络路径
		 oks.setImageUrl("http://f1.sharesdk.cn/imgs/2014/02/26/owWpLZo_638x960.jpg");
		 // url 分享链接
		 oks.setUrl("http://sharesdk.cn");
		 // comment是我对这条分享的评论
		 oks.setComment("我是测试评论文本");
		 // site是分享此内容的网站名称
		 oks.setSite("ShareSDK");
		 // siteUrl是分享此内容的网站地址
		 oks.setSiteUrl("http://sharesdk.cn");
		 oks.setPlatform(QQ.NAME);
		 // 启动分享GUI
		 oks.show(context);
		 }
	
}
