/*
 * Runs the feedback screen in two modes: a plain form whose text goes to the server through
 * FeedBackRequest, and a chat view backed by the Umeng feedback Conversation. The form's result
 * comes back through the IfeedBackInterface callbacks, which read a JSON retCode and either finish
 * the screen or show an error. A long press on the title hides the form and shows the chat layout.
 * There, sending adds a local reply, redraws the list through ReplyAdapter and syncs with the
 * server, and a swipe refresh also syncs. The conversation field is shared by the adapter, send
 * and sync. Half a second after creation, mHandler opens the keyboard on the form input.
 */
package com.selvotra.f2app.view.fragment.userCenter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvotra.f2.cook.R;
import com.selvotra.f2app.Interface.IfeedBackInterface;
import com.selvotra.f2app.Master.UserCentrePresenter;
import com.selvotra.f2app.Master.requests.FeedBackRequest;
import com.selvotra.f2app.Util.Utils;
import com.selvotra.f2app.Util.XLog;
import com.selvotra.f2app.application.Tapplication;
import com.selvotra.f2app.view.fragment.base.BaseUserCenterActivity;
import com.umeng.fb.FeedbackAgent;
import com.umeng.fb.SyncListener;
import com.umeng.fb.model.Conversation;
import com.umeng.fb.model.Reply;

import java.util.List;
import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

public class UserCenterSettingsFeedbackActivity extends BaseUserCenterActivity implements View.OnClickListener,
		View.OnLongClickListener, IfeedBackInterface {

	private static final String TAG = UserCenterSettingsFeedbackActivity.class.toString();
	private EditText usercenterSettingsFeedbackContent;
	private Button usercenterSettingsFeedbackBtn;
	private TextView save, titlebar;
	/**
	 * Read from the "feedbackType" intent extra, which defaults to -1 when absent; 0 picks the
	 * problem title and hint, and any other value picks the opinion text.
	 */
	private int feedbackType;
	private Activity activity;
	private ImageView more_img, back_img;
	private SwipeRefreshLayout refresh;
	private EditText chatContent;
	private ListView chatList;
	private Timer timer = new Timer();
	private LinearLayout normalLayout;
	private RelativeLayout chatLayout;
	private Button chatBtn;
	/**
	 * Left null when creating the FeedbackAgent throws, in which case ReplyAdapter reports zero
	 * rows.
	 */
	private Conversation conversation;
	private ReplyAdapter replyAdapter;
	/**
	 * When false, delay finishes at once; the sync listener clears it once the newest reply is a
	 * sent user or new-feedback reply.
	 */
	private boolean send = false;
	private Button submit_btn;
	/**
	 * DELAY and SHOW_KEYBOARD share the value 1 without clashing, because each is handled by its
	 * own Handler.
	 */
	private static final int DELAY = 1;
	private static final int SHOW_KEYBOARD = 1;
	private int memberId;
	private SharedPreferences sp;

	@Override
	public UserCentrePresenter getUserCentrePresenter() {
		// This screen supplies no presenter to the base class.
		return null;
	}

	Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case DELAY:
				// obj holds the Integer round count that delay attached to the message.
				Integer seconds = (Integer) msg.obj;

				delay((++seconds));
				break;
			}
		};
	};
	// Focuses the feedback input and shows the soft keyboard
	Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case SHOW_KEYBOARD:
				usercenterSettingsFeedbackContent.setFocusable(true);
				usercenterSettingsFeedbackContent.setFocusableInTouchMode(true);
				usercenterSettingsFeedbackContent.requestFocus();
				InputMethodManager inputManager = (InputMethodManager) usercenterSettingsFeedbackContent.getContext()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(usercenterSettingsFeedbackContent, 0);
				break;

			default:
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_center_settings_feedback);

		Tapplication.tapp.addActivity(this);
		activity = this;
		// Any exception while building the agent is swallowed, so the chat list starts empty
		// rather than crashing creation.
		try {
			FeedbackAgent agent = new FeedbackAgent(this);
			conversation = agent.getDefaultConversation();

		} catch (Exception e) {
			conversation = null;
		}
		sp = getSharedPreferences("UserInfo", MODE_PRIVATE);
		// Falls back to 0 when the "UserInfo" preferences hold no member id.
		memberId = sp.getInt("memberId", 0);

		back_img = (ImageView) findViewById(R.id.back_img);
		back_img.setVisibility(View.VISIBLE);
		titlebar = (TextView) findViewById(R.id.title);
		titlebar.setVisibility(View.VISIBLE);
		more_img = (ImageView) findViewById(R.id.more_img);
		more_img.setVisibility(View.GONE);
		save = (TextView) findViewById(R.id.save);
		save.setTextColor(getResources().getColor(R.color.importance_iconColor));
		save.setText("发送");
		normalLayout = (LinearLayout) findViewById(R.id.usercenter_settings_feedback_normal);
		chatLayout = (RelativeLayout) findViewById(R.id.usercenter_settings_feedback_chat);
		refresh = (SwipeRefreshLayout) findViewById(R.id.usercenter_settings_feedback_chat_refresh);
		chatList = (ListView) findViewById(R.id.usercenter_settings_feedback_chat_list);
		chatContent = (EditText) findViewById(R.id.usercenter_settings_feedback_chat_content);
		chatBtn = (Button) findViewById(R.id.usercenter_settings_feedback_chat_btn);
		submit_btn = (Button) findViewById(R.id.submit_btn);
		usercenterSettingsFeedbackContent = (EditText) findViewById(R.id.usercenter_settings_feedback_content);

		// The extra is read after the views are bound, because the branches below write into
		// titlebar and chatContent.
		feedbackType = getIntent().getIntExtra("feedbackType", -1);
		if (feedbackType == 0) {
			titlebar.setText("遇到问题");
			chatContent.setHint("遇到问题");
		} else if (feedbackType == 1) {
			titlebar.setText("意见反馈");
			chatContent.setHint("意见反馈");
		} else {
			titlebar.setText("意见反馈");
			chatContent.setHint("意见反馈");
		}
		back_img.setOnClickListener(this);
		// a long press on the title switches to the conversation
		titlebar.setOnLongClickListener(this);
		submit_btn.setOnClickListener(this);
		chatBtn.setOnClickListener(this);

		replyAdapter = new ReplyAdapter();
		chatList.setAdapter(replyAdapter);
		// Pulling the chat list down re-syncs the conversation, and the listener stops the spinner
		// when replies arrive.
		refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				sync();
			}
		});

		mHandler.sendEmptyMessageDelayed(SHOW_KEYBOARD, 500);
	}

	@Override
	protected void onDestroy() {
		// Cancelling stops the Timer's background thread, which was created with the field.
		timer.cancel();
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.back_img:
			finish();
			break;

		case R.id.submit_btn:
			// Empty text only shows a toast; nothing is sent.
			String sugesstion_content = usercenterSettingsFeedbackContent.getText().toString();
			if (!TextUtils.isEmpty(sugesstion_content)) {
				sendFeedback(sugesstion_content);
			} else {
				Tapplication.showErrorToast("内容不能为空");
			}

			break;

		case R.id.usercenter_settings_feedback_chat_btn:
			// The text is copied into a String before the field is cleared, so clearing does not
			// lose what gets sent.
			String content = chatContent.getText().toString();
			chatContent.getEditableText().clear();
			if (!TextUtils.isEmpty(content)) {
				send(content);
			} else {
				Tapplication.showErrorToast("内容不能为空");
			}
			break;
		}
	}

	@Override
	public boolean onLongClick(View v) {
		// Hides the form and shows the chat layout.
		normalLayout.setVisibility(View.GONE);
		chatLayout.setVisibility(View.VISIBLE);
		Tapplication.showErrorToast("您已进入对话模式");
		// Returning false leaves the long press unconsumed.
		return false;
	}

	private void send(String feedbackContent) {
		// The reply is added locally first, so notifyDataSetChanged shows it in the list before
		// the sync completes.
		conversation.addUserReply(feedbackContent);
		replyAdapter.notifyDataSetChanged();
		sync();

	}

	private void sync() {
		// Both callers, a send and a swipe refresh, go through this one listener; only the
		// developer-reply callback updates the view.
		conversation.sync(new SyncListener() {

			@Override
			public void onSendUserReply(List<Reply> replies) {

			}

			@Override
			public void onReceiveDevReply(List<Reply> replies) {
				refresh.setRefreshing(false);
				replyAdapter.notifyDataSetChanged();
				if (send) {
					List<Reply> replyList = conversation.getReplyList();
					// Only the newest reply is checked, because a just-sent message is appended to
					// the end of the list.
					Reply reply = replyList.get(replyList.size() - 1);
					if (("user_reply".equals(reply.type) || "new_feedback".equals(reply.type))
							&& "sent".equals(reply.status)) {
						send = false;
					}
				}
			}
		});

	}

	private void sendFeedback(String content) {
		if (Utils.isNetworkAvailable(this)) {
			// Passes this activity both as the context and as the IfeedBackInterface listener
			// whose two methods receive the outcome.
			new FeedBackRequest(this, Tapplication.getMemberId(), content, this);
		} else {
			// With no network, the user gets the retry message and no request is built.
			Tapplication.showErrorToast(getResources().getString(R.string.donot_worry_net_slow_try_again));
		}

	}

	/**
	 * Called only from the DELAY handler, which increments the count first, so a posted count of 0
	 * arrives here as 1. Both exits show the success toast and finish. While send is true, it
	 * reposts itself 50 ms later with what DELAY: 1 goes to 2 on the next round,
	 * and 2 > 1 finishes. That makes at most two rounds, about 50 ms.
	 */
	private void delay(Integer seconds) {
		if (seconds > 1) {
			Tapplication.showErrorToast(getResources().getString(R.string.feedback_successed));
			finish();
			return;
		}
		if (!send) {
			Tapplication.showErrorToast(getResources().getString(R.string.feedback_successed));
			finish();
			return;
		} else {

			Message message = new Message();
			message.what = DELAY;
			message.obj = seconds;
			handler.sendMessageDelayed(message, 50);
		}
	}

	@Override
	public void suggestAndFeedBackOnSuccess(Object result) {
		XLog.d(TAG, result.toString());

		try {
			JSONObject jO = new JSONObject(result.toString());
			// Only retCode 1 counts as success and closes the screen; any other code keeps the
			// form open with its text for another try.
			int retCode = jO.getInt("retCode");
			if (retCode == 1) {
				Tapplication.showErrorToast(getResources().getString(R.string.feedback_successed));
				finish();
			} else {
				Tapplication.showErrorToast("反馈失败，存在非法字符或其他原因！");
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void suggestAndFeedBackOnFailed(String msg) {

		// Shows the failure text exactly as passed in.
		Tapplication.showErrorToast(msg);
	}

	public class ReplyAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			// Reads the live reply list on each call, so notifyDataSetChanged alone picks up new
			// replies.
			return conversation != null ? conversation.getReplyList().size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return conversation != null ? conversation.getReplyList().get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			// The row position doubles as the id, so ids are not stable across list changes.
			return position;
		}

		@Override
		public View getView(int index, View view, ViewGroup parent) {
			ViewHolder holder = null;
			// Rows are inflated only when no recycled view is given; recycled rows reuse the
			// ViewHolder stored in their tag.
			if (view == null) {
				view = LayoutInflater.from(activity).inflate(R.layout.umeng_fb_reply, null);
				holder = new ViewHolder();
				holder.replyDate = (TextView) view.findViewById(R.id.umeng_fb_reply_date);
				holder.devLayout = (RelativeLayout) view.findViewById(R.id.umeng_fb_reply_dev_layout);
				holder.devImage = (ImageView) view.findViewById(R.id.umeng_fb_reply_dev_image);
				holder.devReply = (TextView) view.findViewById(R.id.umeng_fb_reply_dev_content);
				holder.userLayout = (RelativeLayout) view.findViewById(R.id.umeng_fb_reply_user_layout);
				holder.userImage = (ImageView) view.findViewById(R.id.umeng_fb_reply_user_image);
				holder.userReply = (TextView) view.findViewById(R.id.umeng_fb_reply_user_content);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}

			if (conversation != null) {
				Reply reply = conversation.getReplyList().get(index);
				// Any type other than "dev_reply", including user replies and new feedback, is
				// drawn in the user's bubble.
				if ("dev_reply".equals(reply.type)) {
					holder.devLayout.setVisibility(View.VISIBLE);
					holder.userLayout.setVisibility(View.GONE);
					holder.devReply.setText(reply.content);
				} else {
					holder.devLayout.setVisibility(View.GONE);
					holder.userLayout.setVisibility(View.VISIBLE);
					holder.userReply.setText(reply.content);
					// User replies still marked "not_sent" turn red; every other status is reset
					// to white, so recycled rows never keep a stale colour.
					if ("not_sent".equals(reply.status)) {
						holder.userReply.setTextColor(activity.getResources().getColor(R.color.red));
					} else {
						holder.userReply.setTextColor(activity.getResources().getColor(R.color.white));
					}
				}
				if (index > 0) {
					Reply prev = conversation.getReplyList().get(index - 1);
					// The date row shows only when this reply is more than 10000 created_at units
					// after the previous one. For example, 25000 after 12000 is a gap of 13000, so
					// the date shows; 15000 after 12000 is not. Row 0 hides the date row.
					if ((reply.created_at - prev.created_at) > 10000) {
						holder.replyDate.setVisibility(View.VISIBLE);
						holder.replyDate.setText(Utils.formatDate(reply.created_at));
					} else {
						holder.replyDate.setVisibility(View.GONE);
					}
				} else {
					holder.replyDate.setVisibility(View.GONE);
				}
			}

			return view;
		}

		class ViewHolder {
			private TextView replyDate;
			private RelativeLayout devLayout;
			private ImageView devImage;
			private TextView devReply;
			private RelativeLayout userLayout;
			private ImageView userImage;
			private TextView userReply;
		}

	}

}
