/*
 * Shopping cart screen that loads cart rows page by page into shopList and shows them through
 * ShopCarAdapter. The user can tick rows, change quantities, collect or delete ticked rows, or go
 * to checkout. Ticked rows are kept in list, which the select-all box rewrites and the adapter
 * updates through the ModifyCountInterface callbacks; every change ends in calulate, which
 * refreshes the total and count labels. Requests go out with numbers 71 (load page), 72 (delete)
 * and 78 (collect), and replies come back into handleMsg under the same number. Pull-down reloads
 * from page 1, while pull-up asks for the next page.
 */
package com.valsalia.aifengxiang.activitys.my;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.valsalia.aifengxiang.BaseActivity;
import com.valsalia.aifengxiang.R;
import com.valsalia.aifengxiang.activitys.my.adapter.ShopCarAdapter;
import com.valsalia.aifengxiang.activitys.my.adapter.ShopCarAdapter.ModifyCountInterface;
import com.valsalia.aifengxiang.activitys.shareShop.ShopDetailActivity;
import com.valsalia.aifengxiang.activitys.shareShop.ShopSubmitActivity;
import com.valsalia.aifengxiang.data.BaseData;
import com.valsalia.aifengxiang.data.ShopCarData;
import com.valsalia.aifengxiang.data.ShopCarData.ShopCarBean;
import com.valsalia.aifengxiang.data.ShopOrderData;
import com.valsalia.aifengxiang.data.ShopSubmitData;
import com.valsalia.aifengxiang.data.ThumbData;
import com.valsalia.aifengxiang.data.UserCodeData;
import com.valsalia.aifengxiang.util.HttpClient;
import com.valsalia.aifengxiang.util.HttpListener;
import com.valsalia.aifengxiang.util.HttpParams;
import com.valsalia.aifengxiang.util.ToastUtil;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class ShopCarActivity extends BaseActivity implements HttpListener, OnClickListener, ModifyCountInterface {

	// view
	private LinearLayout manageLayout, emptyLayout;// 管理界面
	private TextView manageText, collectText, deleteText;
	private CheckBox checkBox;
	private TextView totalPrice, payText;
	private PullToRefreshListView pullToRefreshListView;
	private ListView lv;
	private ShopCarData shopCarData;
	// data
	private List<ShopCarBean> shopList;
	private boolean manageFlag;// 判断是管理还是完成
	private boolean isCheck;// 判断 全选是否选中
	/**
	 * Total quantity of the ticked rows. Only calulate sets it, and checkout sends it as "gonum".
	 */
	private int count;
	private double mtotalPrice;// 商品总价格
	/**
	 * Holds the same bean objects as shopList rather than copies, so a quantity change on a ticked
	 * bean shows in the next calulate.
	 */
	private List<ShopCarBean> list = new ArrayList<ShopCarBean>();// 需要提交的商品列表
	/**
	 * Rebuilt on each delete as gscid values, each followed by a comma. For example, rows 5 and 9
	 * give "5,9,".
	 */
	private String goodId;// 删除得商品集合
	private String gid;
	private ShopCarAdapter adapter;
	/**
	 * Created with the activity, so it posts onto the main thread. The pull-refresh worker threads
	 * use it to touch views and lists there.
	 */
	private Handler handler = new Handler();

	/**
	 * Cleared when a page reply has a code other than 1. It only switches the pull-up labels to
	 * "no more"; pull-up still sends a request.
	 */
	private boolean isMore = true;
	/**
	 * The page number of this screen. It starts at 1, and a pull-down refresh resets it to 1.
	 */
	public int MSG_MORE = 1;
	private int collectFlag = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shop_car);
		initView();
		getListData(1);
		initOnRefresh();
	}

	private void initView() {
		pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		emptyLayout = (LinearLayout) findViewById(R.id.layout_empty);
		checkBox = (CheckBox) findViewById(R.id.all_checkBox);
		totalPrice = (TextView) findViewById(R.id.total_price);
		payText = (TextView) findViewById(R.id.go_pay);
		manageLayout = (LinearLayout) findViewById(R.id.manage_layout);
		manageText = (TextView) findViewById(R.id.manage_text);
		collectText = (TextView) findViewById(R.id.collect_text);
		deleteText = (TextView) findViewById(R.id.delete_text);

		payText.setOnClickListener(this);
		checkBox.setOnCheckedChangeListener(mOnCheckListener);
		manageText.setOnClickListener(this);
		collectText.setOnClickListener(this);
		deleteText.setOnClickListener(this);

		lv = pullToRefreshListView.getRefreshableView();
		// BOTH enables both pull directions, which map to onPullDownToRefresh and
		// onPullUpToRefresh in initOnRefresh.
		pullToRefreshListView.setMode(Mode.BOTH);

		pullToRefreshListView.setScrollingWhileRefreshingEnabled(true);

		pullToRefreshListView.setOnItemClickListener(mOnItemListener);

		ILoadingLayout startLabels = pullToRefreshListView.getLoadingLayoutProxy(true, false);
		startLabels.setPullLabel("向下拖动完成刷新...");
		startLabels.setRefreshingLabel("正在加载新数据...");
		startLabels.setReleaseLabel("释放完成刷新...");
		// 上啦加载更多
		ILoadingLayout endLabels = pullToRefreshListView.getLoadingLayoutProxy(false, true);
		endLabels.setPullLabel("向上拽动完成刷新...");
		endLabels.setRefreshingLabel("正在疯刷新数据...");
		endLabels.setReleaseLabel("松开完成刷新...");
		shopList = new ArrayList<ShopCarBean>();

	}

	/*
	 * 获取购物车列表数据
	 */
	private void getListData(int page) {
		int uid = mPrefHelper.readInt("userId");
		HttpParams params = new HttpParams();
		params.add("uid", uid);
		params.add("index", page);
		// Sent as request 71, the number handleMsg uses to treat the reply as a cart page.
		HttpClient.sendRequest(71, params, this);
	}

	/**
	 * listView item 被点击时转跳商品详情页面
	 */
	private OnItemClickListener mOnItemListener = new OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The code treats list position 1 as the first cart row, so position 1 maps to
			// shopList index 0.
			int gid = shopList.get(position - 1).getGid();
			Intent intent = new Intent();
			intent.putExtra("id", gid);
			intent.setClass(ShopCarActivity.this, ShopDetailActivity.class);
			startActivity(intent);
		}
	};

	// 全选 按钮 监听
	private OnCheckedChangeListener mOnCheckListener = new OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// On an empty cart the toggle is ignored. The adapter is only created once a non-empty
			// page arrives, and doCheckAll uses it.
			if (shopList.size() != 0) {
				if (isChecked) {
					list = new ArrayList<ShopCarBean>();
					isCheck = true;
					// A separate copy, so unticking a row later removes it from list without
					// shrinking shopList.
					list = new ArrayList<ShopCarBean>(shopList);
				} else {
					isCheck = false;
					list = new ArrayList<ShopCarBean>();
				}
				doCheckAll();
			}

		}
	};

	/**
	 * 收藏
	 */
	private void collect() {
		gid = "";
		if (list.size() != 0) {
			for (int i = 0; i < list.size(); i++) {
				// Built from gid values, e.g. goods 5 and 9 give "5,9,", whereas delete uses the
				// per-row gscid.
				gid = gid + list.get(i).getGid() + ",";
			}
			int uid = mPrefHelper.readInt("userId");
			HttpParams params = new HttpParams();
			// collectFlag stays 1: the cart's button collects the ticked goods.
			params.add("iscolt", collectFlag);
			params.add("taskid", gid);
			params.add("uid", uid);
			params.add("type", 3);
			// The reply arrives in handleMsg as 78.
			HttpClient.sendRequest(78, params, this);
		} else {
			ToastUtil.makeText(ShopCarActivity.this, "您还未选择商品", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 删除商品
	 */
	private void delete() {
		goodId = "";
		if (list.size() != 0) {
			for (int i = 0; i < list.size(); i++) {
				goodId = goodId + list.get(i).getGscid() + ",";
			}
			HttpParams params = new HttpParams();
			params.add("gscid", goodId);
			// The reply arrives in handleMsg as 72, which empties both lists and reloads page 1.
			HttpClient.sendRequest(72, params, this);
		} else {
			ToastUtil.makeText(ShopCarActivity.this, "您还未选择商品", Toast.LENGTH_SHORT).show();
		}

	}

	private void initOnRefresh() {
		pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// The worker waits 2 seconds, then posts the work to the main thread because the
				// lists and views are changed there.
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							Thread.sleep(2000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						handler.post(new Runnable() {
							@Override
							public void run() {
								// A fresh list is started before page 1 is reloaded, so the
								// reply's addAll does not duplicate the old rows. The reloaded
								// rows come unticked, so nothing stays ticked.
								shopList = new ArrayList<ShopCarBean>();
								list.clear();
								calulate(list);
								isMore = true;
								MSG_MORE = 1;
								getListData(MSG_MORE);
								// The refresh indicator closes as soon as the request is sent; the
								// new rows appear later, when handleMsg gets the reply.
								pullToRefreshListView.onRefreshComplete();
							}
						});
					}
				}).start();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							Thread.sleep(2000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						handler.post(new Runnable() {
							@Override
							public void run() {
								if (isMore) {
									ILoadingLayout endLabels = pullToRefreshListView.getLoadingLayoutProxy(false,
											true);
									endLabels.setPullLabel("向上拽动完成刷新...");
									endLabels.setRefreshingLabel("正在疯刷新数据...");
									endLabels.setReleaseLabel("松开完成刷新...");
								} else {
									ILoadingLayout endLabels = pullToRefreshListView.getLoadingLayoutProxy(false,
											true);
									endLabels.setPullLabel("没有更多了...");
									endLabels.setRefreshingLabel("没有更多了...");
									endLabels.setReleaseLabel("没有更多了...");
								}
								// Advances to the next page before requesting it. For example, if
								// page 3 failed, handleMsg has stepped MSG_MORE back to 2, so this
								// pull asks for page 3 again.
								MSG_MORE++;
								getListData(MSG_MORE);
								pullToRefreshListView.onRefreshComplete();
							}
						});
					}
				}).start();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.manage_text:
			// Each tap flips between manage mode (manageLayout shown, label "完成") and normal mode
			// (hidden, label "管理").
			if (!manageFlag) {
				manageFlag = true;
				manageLayout.setVisibility(View.VISIBLE);
				manageText.setText("完成");
			} else {
				manageFlag = false;
				manageLayout.setVisibility(View.GONE);
				manageText.setText("管理");
			}
			break;
		case R.id.go_pay:
			submitOrder();
			break;
		case R.id.collect_text:
			collect();
			break;
		case R.id.delete_text:
			delete();
			break;
		}
	}

	// 结算
	private void submitOrder() {
		// Checkout needs at least one ticked row. The count and price it sends are whatever the
		// last calulate left in the fields.
		if (list.size() != 0) {
			ShopSubmitData shopSubmitData = setOrderData();
			// 携带本次订单 商品的情况：总价格，个数，商品列表
			Intent it = new Intent();
			it.putExtra("gonum", count);
			it.putExtra("goprice", mtotalPrice);
			it.putExtra("shopSubmitData", shopSubmitData);
			it.setClass(ShopCarActivity.this, ShopSubmitActivity.class);
			startActivity(it);
		} else {
			ToastUtil.makeText(ShopCarActivity.this, "请添加商品！", Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * Maps each ticked bean, in the order it was ticked, to a ShopOrderData. gimg goes to gimg2,
	 * gsold to gmonthsold and gscnum to count.
	 */
	private ShopSubmitData setOrderData() {
		ShopSubmitData shopData = new ShopSubmitData();
		for (int i = 0; i < list.size(); i++) {
			ShopOrderData data = new ShopOrderData();
			data.setGid(list.get(i).getGid());
			data.setGimg2(list.get(i).getGimg());
			data.setGmonthsold(list.get(i).getGsold());
			data.setGsid(list.get(i).getGsid());
			data.setGsname(list.get(i).getGsname());
			data.setGscid(list.get(i).getGscid());
			data.setGsprice(list.get(i).getGsprice());
			data.setCount(list.get(i).getGscnum());
			data.setGname(list.get(i).getGname());
			data.setGcommission1(list.get(i).getGcommission1());
			shopData.getData().add(data);
		}
		return shopData;
	}

	@Override
	public void handleMsg(int what, BaseData baseData) {
		// A null reply is dropped with no change to the lists or views.
		if (null == baseData) {
			return;
		}
		if (what == 71) {
			shopCarData = (ShopCarData) baseData;
			if (shopCarData.code == 1) {
				pullToRefreshListView.setVisibility(View.VISIBLE);
				emptyLayout.setVisibility(View.GONE);
				// Pages accumulate in shopList; pull-down and the delete reply start from an empty
				// list before asking for page 1.
				shopList.addAll(shopCarData.getData());
			} else {
				// A non-success page steps MSG_MORE back so the next pull-up retries the same
				// page, and it never goes below 1.
				isMore = false;
				if (MSG_MORE > 1) {
					MSG_MORE -= 1;
				}
			}
			if (shopList.size() != 0) {
				// A new adapter over shopList is set on every page reply, and this activity is
				// registered again as its callback.
				adapter = new ShopCarAdapter(shopList, ShopCarActivity.this);
				pullToRefreshListView.setAdapter(adapter);
				adapter.notifyDataSetChanged();
				adapter.setModifyCountInterface(this);
			} else {
				emptyLayout.setVisibility(View.VISIBLE);
				pullToRefreshListView.setVisibility(View.GONE);
			}
		} else if (what == 72) {
			UserCodeData codeData = (UserCodeData) baseData;
			ToastUtil.makeText(ShopCarActivity.this, codeData.message, Toast.LENGTH_SHORT).show();
			// After deleting, the cart is reloaded from page 1 into an emptied list, with nothing ticked.
			shopList.clear();
			list.clear();
			calulate(list);
			getListData(1);
		} else if (what == 78) {
			ThumbData thumbData = (ThumbData) baseData;
			if (thumbData.code == 1) {
				// An iscolt of 1 in the reply means the goods are now collected. The cart's button
				// only collects, so the next request, for whatever is then ticked, sends 1 again.
				if (thumbData.getData().getIscolt() == 1) {
					ToastUtil.makeText(ShopCarActivity.this, "收藏成功！", Toast.LENGTH_SHORT).show();
				} else {
					collectFlag = 1;
				}
			}
		}
	}

	/*
	 * 全选的实现方法
	 */
	private void doCheckAll() {
		// The index runs from 1 to size and reads i - 1, so every row gets the new isCheck value.
		for (int i = 1; i < shopList.size() + 1; i++) {
			shopList.get(i - 1).setIscheck(isCheck);
		}
		adapter.notifyDataSetChanged();
		// Totals are taken from list, which the listener has just replaced with either all rows or
		// none.
		calulate(list);
	}

	@Override
	public void doIncrease(int position, View showCountView) {
		ShopCarBean bean = (ShopCarBean) adapter.getItem(position);
		// The local count hides the field of the same name; the field is refreshed by calulate at
		// the end. There is no upper limit on the quantity.
		int count = bean.getGscnum();
		count += 1;
		bean.setGscnum(count);
		((TextView) showCountView).setText(String.valueOf(count));
		adapter.notifyDataSetChanged();
		calulate(list);
	}

	@Override
	public void doDecrease(int position, View showCountView) {
		ShopCarBean bean = (ShopCarBean) adapter.getItem(position);
		int count = bean.getGscnum();
		// A quantity of 0 stops further decrements; a ticked row at 0 stays in list and adds
		// nothing to the total.
		if (count == 0) {
			return;
		}
		count -= 1;
		bean.setGscnum(count);
		((TextView) showCountView).setText(String.valueOf(count));
		adapter.notifyDataSetChanged();
		calulate(list);
	}

	@Override
	public void checkGroup(int position, boolean isChecked) {
		ShopCarBean bean = (ShopCarBean) adapter.getItem(position);
		int count = bean.getGscnum();
		bean.setGscnum(count);
		if (isChecked) {
			// list keeps the order of ticking, which setOrderData later preserves. remove drops
			// the first element equal to the bean.
			list.add(bean);
		} else {
			if (list.size() != 0) {
				list.remove(bean);
			}
		}
		calulate(list);
	}

	/*
	 * 计算商品总价格方法
	 */
	private void calulate(List<ShopCarBean> list) {
		// Sums price × quantity and quantity over the given rows. For example, 12.5 × 2 plus 3.333
		// × 3 gives 34.999 and a count of 5, which show as "￥35.0" and "结算(5)".
		mtotalPrice = 0;
		count = 0;
		for (int i = 0; i < list.size(); i++) {
			ShopCarBean bean = list.get(i);
			mtotalPrice += bean.getGsprice() * bean.getGscnum();
			count += bean.getGscnum();
		}
		// The rounding to 2 places, half up, is only for the label. mtotalPrice stays unrounded
		// and is what checkout sends as "goprice".
		BigDecimal b = new BigDecimal(mtotalPrice);
		double shownPrice = b.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
		totalPrice.setText("￥" + shownPrice);
		payText.setText("结算(" + count + ")");
	}

}
