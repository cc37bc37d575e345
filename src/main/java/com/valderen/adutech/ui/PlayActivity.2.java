package com.valderen.adutech.ui;

import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import com.valderen.adutech.ads.utils.AdsBrowseUtil;
import com.valderen.adutech.base.BaseActivity;
import com.valderen.adutech.config.http.interfaces.HttpCallback;
import com.valderen.adutech.config.http.login.helper.LoginHelper;
import com.valderen.adutech.config.http.model.cons.MonetizationConst;
import com.valderen.adutech.config.http.model.vo.ValdeRenFFTaskGetVo;
import com.valderen.adutech.config.http.model.vo.ValdeRenMonetizationVo;
import com.valderen.adutech.config.http.model.vo.ValdeRenNewDetailVo;
import com.valderen.adutech.config.http.model.vo.ValdeRenUnlockInfoVo;
import com.valderen.adutech.config.http.model.vo.ValdeRenUserInfoVo;
import com.valderen.adutech.config.http.setvice.DramaFireFlyService;
import com.valderen.adutech.config.http.setvice.DramaNewShortService;
import com.valderen.adutech.config.http.setvice.DramaRecommondService;
import com.valderen.adutech.config.http.setvice.DramaUnlockService;
import com.valderen.adutech.databinding.ActPlayBinding;
import com.valderen.adutech.ruisdk.model.RuiDrama;
import com.valderen.adutech.ui.fragment.dialog.banner.BannerVideoDialog;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * 播放页
 *
 */
public class PlayActivity extends BaseActivity<ActPlayBinding> {

	private RuiDrama mRuiDrama;

	private GridSelectionAdapter gridSelectionAdapter;

	private String targetStrategyId = "third_play_page";

	private ValdeRenMonetizationVo dramaMonetization;

	private ValdeRenNewDetailVo dramaNewDetail;

	private boolean isImmersiveMode = false;

	private boolean isNomalLoadFailed = false;

	/**
	 * 创建视频dialog，并设置播放结束与条目点击回调
	 * @param mDramaList 短剧列表
	 * @param build 视频dialog 数据构建对象
	 * @return 视频dialog
	 */
	@NonNull
	private BannerVideoDialog getBannerVideoDialog(ArrayList<RuiDrama> mDramaList, BannerVideoDialog.BannerVideoBuild build) {
		BannerVideoDialog dialog = BannerVideoDialog.newInstance(mDramaList,build);
		dialog.setBannerVideoFinishListener(()->_lambda$getBannerVideoDialog$84d38581$1());

		dialog.setOnItemClickListener((ruiDrama)->_lambda$getBannerVideoDialog$24(ruiDrama));
		return dialog;
	}

	/**
	 * 获取当前场景Id
	 * @return
	 */
	private String getSceneId(){
		// A dramaType of 1 selects the heart scene. Every other value, including 0, selects the
		// free scene.
		if (mRuiDrama.dramaType == 1){
			return MonetizationConst.HEART_PlAY.value; // 心动短剧
		}else {
			return MonetizationConst.FREE_PLAY.value; // 免费短剧
		}
	}

	/***
	 * 先获取解锁信息，再按解锁规则请求广告
	 * @param dramaId
	 * @param episodeNumber
	 * @param newInterstitialListener
	 */
	private void freeRequestAds(String dramaId, int episodeNumber , NewInterstitialListener newInterstitialListener) {
		DramaUnlockService dramaUnlockService = new DramaUnlockService();

		String sceneId = getSceneId();

		// 获得解锁状态
		dramaUnlockService.getUnlockInfo(dramaId,episodeNumber,sceneId,new HttpCallback<ValdeRenUnlockInfoVo>() {
			@Override
			public void error(Throwable t) {
				Log.e("PlayActivity_ruiplay", "isNeedBlock newRequestInterstitial error t:" + t.getMessage(), t);
			}

			@Override
			public void success(ValdeRenUnlockInfoVo valdeRenUnlockInfoVo, boolean isFromCache) {
				Log.e("PlayActivity_ruiplay", "isNeedBlock newRequestInterstitial strategy success dramaMonetization:" + (dramaMonetization == null));
				// Unlock info can arrive before getMonetization has finished; in that case nothing
				// is requested and newInterstitialListener is never called.
				if (dramaMonetization == null){
					return;
				}

				Log.e("PlayActivity_ruiplay", "isNeedBlock newRequestInterstitial strategy success dramaMonetization.getMonetization:" + (dramaMonetization.getMonetization() == null));
				if (dramaMonetization.getMonetization() == null){
					return;
				}

				// A null unlock info also ends here with no ad request and no listener call.
				if (valdeRenUnlockInfoVo != null) {
					Log.e("PlayActivity_ruiplay", "isNeedBlock newRequestInterstitial strategy success valdeRenUnlockInfoVo:" + valdeRenUnlockInfoVo.toString());

					// Copies the rule list, so the removal and sort below leave the list held by
					// dramaMonetization unchanged.
					List<ValdeRenMonetizationVo.UnlockRule> unlockRules = new ArrayList<>(dramaMonetization.getMonetization().getUnlockRules());

					// Drops the first rule in the order the server sent it, before sorting, so the
					// rule removed is not necessarily the lowest sort value.
					if (!unlockRules.isEmpty()){
						unlockRules.remove(0);
					}

					if (!unlockRules.isEmpty()){
						unlockRules.sort(Comparator.comparingInt(ValdeRenMonetizationVo.UnlockRule::getSort));
						Log.e("PlayActivity_ruiplay", "showDoubleUnlock onProgressChange strategy unlockRules sorted by sort");
					}

					if (!unlockRules.isEmpty()) {
						/**
						 * 优先根据解锁任务情况选择广告跳转策略
						 */
						ValdeRenMonetizationVo.UnlockRule targetUnlockRule = null;
						String strategyId = null;
						// After a normal load failure the quota walk is skipped and only the
						// interstitial fallback below is tried.
						if (!isNomalLoadFailed) {
							// Each rule uses up its limit in turn; the first rule whose share is
							// not exhausted is chosen. With 5 ads used and limits 3 then 4: 5 >= 3
							// leaves 2, and 2 < 4 picks the second rule.
							int totalUsedCount = valdeRenUnlockInfoVo.getAdUsedCount();
							for (int i = 0; i < unlockRules.size(); i++) {
								ValdeRenMonetizationVo.UnlockRule unlockRule = unlockRules.get(i);
								if (totalUsedCount < unlockRule.getLimit()) {
									targetUnlockRule = unlockRule;
									// 设置获取的策略Id
									if (targetUnlockRule.getAdType().equals("INTERSTITIAL")) {
										strategyId = targetStrategyId;
									} else if (targetUnlockRule.getAdType().equals("REWARDED_VIDEO")) {
										strategyId = "unlock";
									} else if (targetUnlockRule.getAdType().equals("WEB_FF")) {
										// The open type is set on the shared AdsBrowseUtil
										// instance before the browse request is made, so it
										// applies to later browse calls too.
										if (targetUnlockRule.getOpenType() != null){
											AdsBrowseUtil.getInstance().setCurrentOpenType(targetUnlockRule.getOpenType());
										}
										strategyId = "unlock_html5";
									}
									break;
								}
								totalUsedCount = totalUsedCount - unlockRule.getLimit();
							}
						}
						// Reached when every quota is used up, or the walk was skipped. The first
						// INTERSTITIAL rule in sort order is used.
						if (targetUnlockRule == null) {
							for (ValdeRenMonetizationVo.UnlockRule unlockRule : unlockRules) {
								if (unlockRule.getAdType().equals("INTERSTITIAL")) {
									targetUnlockRule = unlockRule;
									strategyId = targetStrategyId;
									break;
								}
							}
						}

						Log.e("PlayActivity_ruiplay", "isNeedBlock newRequestInterstitial strategy targetUnlockRule:" + (targetUnlockRule != null));

						// With no rule at all, the default strategy is requested and no rule is
						// passed.
						if (targetUnlockRule == null) {
							// When mHandler is null, the request is dropped and the listener is
							// not called.
							Handler handler = mHandler;
							if (handler != null) {
								handler.post(()->requestAdsBlock(targetStrategyId ,episodeNumber,true,null,newInterstitialListener));
							}
							return;
						}

						Log.e("PlayActivity_ruiplay", "isNeedBlock newRequestInterstitial strategy targetUnlockRule.getAdType:" + targetUnlockRule.getAdType());

						ValdeRenMonetizationVo.UnlockRule finalTargetUnlockRule = targetUnlockRule;
						// 处理解锁操作
						if (targetUnlockRule.getAdType().equals("WEB_FF")) {
							// A WEB_FF rule without a placement id cannot fetch tasks, so it falls
							// back to the default interstitial strategy.
							if (targetUnlockRule.getPlacementId() == null){
								Handler handler = mHandler;
								if (handler != null) {
									handler.post(()->requestAdsBlock(targetStrategyId ,episodeNumber,true, finalTargetUnlockRule,newInterstitialListener));
								}
								return;
							}
							DramaFireFlyService dramaFireFlyService = new DramaFireFlyService();

							dramaFireFlyService.postGetTask(targetUnlockRule.getPlacementId(), new HttpCallback<List<ValdeRenFFTaskGetVo>>() {
								@Override
								public void error(Throwable t) {
									Log.e("PlayActivity_ruiplay", "isNeedBlock newRequestInterstitial postGetTask strategy error t:" + t.getMessage(), t);
									Handler handler = mHandler;
									if (handler != null) {
										handler.post(()->requestAdsBlock(targetStrategyId ,episodeNumber,true, finalTargetUnlockRule,newInterstitialListener));
									}
								}

								@Override
								public void success(List<ValdeRenFFTaskGetVo> valdeRenFFTaskGetVos, boolean isFromCache) {
									if (valdeRenFFTaskGetVos != null){
										Log.e("PlayActivity_ruiplay", "isNeedBlock newRequestInterstitial postGetTask strategy success valdeRenFFTaskGetVos:" + valdeRenFFTaskGetVos.toString());

										boolean isCanPlay = false;
										for (ValdeRenFFTaskGetVo valdeRenFFTaskGetVo : valdeRenFFTaskGetVos) {
											Log.e("PlayActivity_ruiplay", "isNeedBlock newRequestInterstitial postGetTask strategy success getTaskCount:" + valdeRenFFTaskGetVo.getTaskCount() + " getTaskCompleteCount:" + valdeRenFFTaskGetVo.getTaskCompleteCount());
											// The task list counts as playable if any task still
											// has fewer completions than its count.
											if (valdeRenFFTaskGetVo.getTaskCount() > valdeRenFFTaskGetVo.getTaskCompleteCount()){
												isCanPlay = true;
												break;
											}
										}
										Log.e("PlayActivity_ruiplay", "isNeedBlock newRequestInterstitial postGetTask strategy success isCanPlay:" + isCanPlay);
										if (isCanPlay){
											// Called directly on the thread that delivers the
											// callback, unlike the fallbacks, which are posted to
											// mHandler.
											requestAdsBrowse(episodeNumber,finalTargetUnlockRule,true,newInterstitialListener);
										}else{
											Handler handler = mHandler;
											if (handler != null) {
												handler.post(()->requestAdsBlock(targetStrategyId ,episodeNumber,true, finalTargetUnlockRule,newInterstitialListener));
											}
										}
									}else{
										Handler handler = mHandler;
										if (handler != null) {
											handler.post(()->requestAdsBlock(targetStrategyId ,episodeNumber,true, finalTargetUnlockRule,newInterstitialListener));
										}
									}
								}
							});
						} else if (targetUnlockRule.getAdType().equals("INTERSTITIAL")){
							String finalTargetStrategyId = strategyId;
							Handler handler = mHandler;
							if (handler != null) {
								handler.post(()->requestAdsBlock(finalTargetStrategyId ,episodeNumber,true, finalTargetUnlockRule,newInterstitialListener));
							}
						} else if (targetUnlockRule.getAdType().equals("REWARDED_VIDEO")){
							Handler handler = mHandler;
							if (handler != null) {
								// The rewarded path does not receive newInterstitialListener.
								handler.post(()->showRewardedVideoAds(episodeNumber,true));
							}
						}else{
							Handler handler = mHandler;
							if (handler != null) {
								handler.post(()->requestAdsBlock(targetStrategyId ,episodeNumber,true, finalTargetUnlockRule,newInterstitialListener));
							}
						}
					}else{
						Handler handler = mHandler;
						if (handler != null) {
							handler.post(()->requestAdsBlock(targetStrategyId ,episodeNumber,true, null,newInterstitialListener));
						}
					}
				}
			}
		});
	}

	public interface NewInterstitialListener {
		void onAdSuccess(int episodeNo);
	}

	private void getDramaDetail() {
		try {
			updateUIVisibility();
			// Only dramaType values other than 0 fetch the new-short detail. The monetization
			// request below runs for every type.
			if (mRuiDrama.dramaType != 0) {
				// 获取新短剧信息
				DramaNewShortService dramaNewShortService = new DramaNewShortService();
				dramaNewShortService.getPlayletDramaDetail(String.valueOf(mRuiDrama.id), new HttpCallback<ValdeRenNewDetailVo>() {
					@Override
					public void error(Throwable t) {
						Log.e("PlayActivity_ruiplay", "===========DramaNewShortService onProgressChange getPlayletDramaDetail error:" + t.getMessage(), t);
					}

					@Override
					public void success(ValdeRenNewDetailVo valdeRenNewDetailVo, boolean isFromCache) {
						Log.e("PlayActivity_ruiplay", "getPlayletDramaDetail onProgressChange success:" + (valdeRenNewDetailVo != null));
						if (valdeRenNewDetailVo != null) {
							Log.e("PlayActivity_ruiplay", "getPlayletDramaDetail  valdeRenNewDetailVo:" + valdeRenNewDetailVo.toString());
							Log.e("PlayActivity_ruiplay", "getPlayletDramaDetail DramaId:" + valdeRenNewDetailVo.getDramaId());
							dramaNewDetail = valdeRenNewDetailVo;
							getUserVipStatus();
						}
					}
				});
			}
		} catch (Exception e) {
			Log.e("PlayActivity_ruiplay", e.getMessage(), e);
		}
		// 获取解锁策略
		try {
			// 获取商业化策略
			DramaRecommondService dramaRecommondService = new DramaRecommondService();

			String sceneId = getSceneId();
			dramaRecommondService.getMonetization(String.valueOf(mRuiDrama.id),sceneId,new HttpCallback<ValdeRenMonetizationVo>() {
				@Override
				public void error(Throwable t) {
					Log.e("PlayActivity_ruiplay", "DramaRecommondService showDoubleUnlock getMonetization "+ sceneId + " error:" + t.getMessage(), t);
				}

				@Override
				public void success(ValdeRenMonetizationVo valdeRenMonetizationVo, boolean isFromCache) {
					Log.e("PlayActivity_ruiplay", "DramaRecommondService showDoubleUnlock getMonetization "+ sceneId +" success:" + (valdeRenMonetizationVo != null ? valdeRenMonetizationVo.toString() : "null"));
					// Stored even when null. freeRequestAds then returns early until a later
					// successful load.
					dramaMonetization = valdeRenMonetizationVo;
					// setCurrentView runs on the UI thread, and its exceptions are logged here
					// instead of propagating.
					runOnUiThread(() -> {
						try {
							setCurrentView();
						} catch (Exception e) {
							Log.e("PlayActivity_ruiplay", "DramaRecommondService showDoubleUnlock getMonetization error", e);
						}
					});
				}
			});
		} catch (Exception e) {
			Log.e("PlayActivity_ruiplay",
					"DramaRecommondService showDoubleUnlock getMonetization:" + e.getMessage(),
					e
			);
		}
	}


	/**
	 * Maps a rule's sort value to a play-page strategy. Any value other than 1, 2 or 3 gets
	 * "third_play_page". The local variable shadows the field of the same name.
	 */
	private String getTargetStrategyId(int sort){
		String targetStrategyId = "third_play_page";
		if (sort == 1){
			targetStrategyId = "custom_play_page";
		}else if (sort == 3){
			// 外联播流页
			targetStrategyId = "pangle2_play_page";
		}else if (sort == 2){
			// 短剧 播流页
			targetStrategyId = "third_play_page";
		}

		return  targetStrategyId;
	}

	private void getUserVipStatus(){
		LoginHelper.getUserInfo(new LoginHelper.userInfoListener() {
			@Override
			public void onError(Throwable t) {
				Log.e("PlayActivity_ruiplay", "BillingSdk onBillingAction getUserInfo onError:" + t.getMessage(), t);
			}

			@Override
			public void onSuccess(ValdeRenUserInfoVo valdeRenUserInfoVo) {
				// valdeRenUserInfoVo is dereferenced here with no null check.
				Log.e("PlayActivity_ruiplay", "BillingSdk onBillingAction getUserInfo onSuccess:" + valdeRenUserInfoVo.toString());
				Handler handler = mHandler;
				if (handler != null) {
					handler.post(PlayActivity.this::updateUIVisibility);
				}
			}
		});
	}

	private void getNewPlayResolution(ArrayList<String> resolutionList, String currentSetResolution, int num) {
		// The adapter and its 3-column grid are created once. Later calls only replace the data.
		if (gridSelectionAdapter == null) {
			gridSelectionAdapter = new GridSelectionAdapter(resolutionList, currentSetResolution, num, gridSelectionListener);
			GridLayoutManager resolutionGridLayoutManager = new GridLayoutManager(this, 3);
			binding.rvNewplayResolution.setLayoutManager(resolutionGridLayoutManager);
			binding.rvNewplayResolution.setAdapter(gridSelectionAdapter);
		} else {
			gridSelectionAdapter.updateData(resolutionList, currentSetResolution, num);
		}
		showResolutionView();
	}

	private void handleTouchOverlayClick() {
		// In immersive mode a tap only leaves immersive mode and does not toggle playback.
		if (isImmersiveMode) {
			exitImmersiveMode();
		} else {
			togglePlayPause();
		}
	}

	/**
	 * 向 ViewPager 派发一次模拟的竖向滑动（按下、移动、抬起）
	 */
	private void handleVerticalSwipe(float startY, float endY) {
		// Down, move and up share one downTime, as one gesture needs. The move and up events are
		// stamped 10 ms and 20 ms later so the ViewPager sees them in order.
		long downTime = SystemClock.uptimeMillis();
		long eventTime = SystemClock.uptimeMillis();
		// The swipe runs down the horizontal centre of the ViewPager.
		float centerX = binding.vp2Newplay.getWidth() / 2.0F;
		MotionEvent downEvent = MotionEvent.obtain(downTime, eventTime, MotionEvent.ACTION_DOWN, centerX, startY, 0);
		MotionEvent moveEvent = MotionEvent.obtain(downTime, eventTime + 10L, MotionEvent.ACTION_MOVE, centerX, endY, 0);
		MotionEvent upEvent = MotionEvent.obtain(downTime, eventTime + 20L, MotionEvent.ACTION_UP, centerX, endY, 0);
		binding.vp2Newplay.dispatchTouchEvent(downEvent);
		binding.vp2Newplay.dispatchTouchEvent(moveEvent);
		binding.vp2Newplay.dispatchTouchEvent(upEvent);
		// The events are recycled only after all three have been dispatched. They must not be used
		// after this point.
		downEvent.recycle();
		moveEvent.recycle();
		upEvent.recycle();
		// The touch overlay is hidden and then shown again after the swipe.
		hideTouchOverlay();
		showTouchOverlay();
	}

}
