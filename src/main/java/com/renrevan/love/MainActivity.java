/*
 * Main screen: a navigation drawer lists emoji packs and a grid shows the chosen pack's images.
 * loadItems turns a drawer position into an item list. Positions 0 and 3 to 20 map to packs that
 * are built once and cached in static fields, and 21 reads favorites from the T_BR_EMO_STAR table.
 * toggleFavorite adds or removes rows in that table and reloads the list when favorites are on
 * screen. shareSticker turns an item into a Uri for a pack-selection dialog, and the options menu
 * opens rating, sharing and other screens.
 */
package com.renrevan.love;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import utils.AppUtils;

import com.renrevan.love.activities.OurActivity;
import com.renrevan.love.fb.StoreActivity;
import com.renrevan.lovestickerswautils.PackEditActivity;
import com.renrevan.lovestickerswautils.PacksActivity;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.firebase.analytics.FirebaseAnalytics;

import ui.ActivityController;
import stickers.BaseActivity;

import actions.AdsInitListener;
import actions.DelayedTask;
import actions.ItemClickListener;
import actions.ItemLongClickListener;
import actions.ItemLoader;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

import gallery.EmojiGridAdapter;
import gallery.ImageTask;
import gallery.PreviewDialogs;
import gallery.StickerActionListener;

import app.emoji.AnimatedEmoji;
import app.emoji.DefaultEmojiPack;
import app.emoji.EmojiDatabase;
import app.emoji.EmojiItem;
import app.emoji.EmojiPack;

import app.sticker.FileListCallback;
import app.sticker.StickerPackSelectFragment;

import app.text.FileNameUtil;
import render.BitmapBuilder;
import drawer.MenuAdapter;

public class MainActivity extends BaseActivity
		implements StickerActionListener, FileListCallback {

	public DrawerLayout drawerLayout;
	public ListView menuList;
	public FrameLayout adContainer;
	/**
	 * Drawer position of the list now shown; toggleFavorite checks it for 21 before reloading
	 * favorites.
	 */
	public int selectedMenu = 0;
	public AdView adView; public InterstitialAd interstitialAd;
	public ActivityController controller;
	public EmojiGridAdapter adapter;
	public EmojiDatabase dbHelper;
    public int lastPosition = -1;
	public GridView gridView;

	/**
	 * Set to the newest instance in onCreate; toggleFavorite uses it as the context for error
	 * logging.
	 */
	public static MainActivity instance;

	/**
	 * Builds each pack once and keeps it in a static field, so later calls and later activity
	 * instances reuse it. Positions 1 and 2 and any unlisted value return null, so callers must
	 * handle a null list. Favorites are read fresh from the database on every call.
	 */
	public final ArrayList loadItems(int menuIndex) {
		ArrayList images = null;
		switch (menuIndex) {
			case 0:
				if (DefaultEmojiPack.instance == null)
					DefaultEmojiPack.instance = new DefaultEmojiPack(this);
				images = DefaultEmojiPack.instance.items;
				break;
			case 3:
				// The second EmojiPack argument does not follow drawer order; for example position
				// 3 builds pack 2 and position 16 builds pack 0.
				if (EmojiPack.helloPack == null)
					EmojiPack.helloPack = new EmojiPack(this, 2);
				images = EmojiPack.helloPack.getItems();
				break;
			case 4:
				if (EmojiPack.xmasPack == null)
					EmojiPack.xmasPack = new EmojiPack(this, 17);
				images = EmojiPack.xmasPack.getItems();
				break;
			case 5:
				if (EmojiPack.loveanNewYearPack == null)
					EmojiPack.loveanNewYearPack = new EmojiPack(this, 14);
				images = EmojiPack.loveanNewYearPack.getItems();
				break;
			case 6:
				if (EmojiPack.brgsPack == null)
					EmojiPack.brgsPack = new EmojiPack(this, 12);
				images = EmojiPack.brgsPack.getItems();
				break;
			case 7:
				if (EmojiPack.loveanHoPack == null)
					EmojiPack.loveanHoPack = new EmojiPack(this, 13);
				images = EmojiPack.loveanHoPack.getItems();
				break;
			case 8:
				if (EmojiPack.memePack == null)
					EmojiPack.memePack = new EmojiPack(this, 3);
				images = EmojiPack.memePack.getItems();
				break;
			case 9:
				if (EmojiPack.smile03Pack == null)
					EmojiPack.smile03Pack = new EmojiPack(this, 5);
				images = EmojiPack.smile03Pack.getItems();
				break;
			case 10:
				if (EmojiPack.smile04Pack == null)
					EmojiPack.smile04Pack = new EmojiPack(this, 6);
				images = EmojiPack.smile04Pack.getItems();
				break;
			case 11:
				if (EmojiPack.smile05Pack == null)
					EmojiPack.smile05Pack = new EmojiPack(this, 7);
				images = EmojiPack.smile05Pack.getItems();
				break;
			case 12:
				if (EmojiPack.smile06Pack == null)
					EmojiPack.smile06Pack = new EmojiPack(this, 8);
				images = EmojiPack.smile06Pack.getItems();
				break;
			case 13:
				if (EmojiPack.smile07Pack == null)
					EmojiPack.smile07Pack = new EmojiPack(this, 9);
				images = EmojiPack.smile07Pack.getItems();
				break;
			case 14:
				if (EmojiPack.smile08Pack == null)
					EmojiPack.smile08Pack = new EmojiPack(this, 10);
				images = EmojiPack.smile08Pack.getItems();
				break;
			case 15:
				if (EmojiPack.smile09Pack == null)
					EmojiPack.smile09Pack = new EmojiPack(this, 11);
				images = EmojiPack.smile09Pack.getItems();
				break;
			case 16:
				if (EmojiPack.smile10Pack == null)
					EmojiPack.smile10Pack = new EmojiPack(this, 0);
				images = EmojiPack.smile10Pack.getItems();
				break;
			case 17:
				if (EmojiPack.smile11Pack == null)
					EmojiPack.smile11Pack = new EmojiPack(this, 1);
				images = EmojiPack.smile11Pack.getItems();
				break;
			case 18:
				if (EmojiPack.meme1Pack == null)
					EmojiPack.meme1Pack = new EmojiPack(this, 15);
				images = EmojiPack.meme1Pack.getItems();
				break;
			case 19:
				if (EmojiPack.meme2Pack == null)
					EmojiPack.meme2Pack = new EmojiPack(this, 16);
				images = EmojiPack.meme2Pack.getItems();
				break;
			case 20:
				if (EmojiPack.smile02Pack == null)
					EmojiPack.smile02Pack = new EmojiPack(this, 4);
				images = EmojiPack.smile02Pack.getItems();
				break;
			case 21:
				// favorites: drop entries whose drawable no longer exists
				images = new ArrayList<>();
				SQLiteDatabase db = null;
				try {
					db = dbHelper.getReadableDatabase();
					// Rows are sorted by the stored length, which toggleFavorite sets to
					// name.length(), so a 10-character name comes before a 12-character one.
					Cursor query = db.rawQuery("SELECT context,source_id FROM T_BR_EMO_STAR ORDER BY length ASC", new String[0]);
					while (query.moveToNext()) {
						String context = query.getString(0);
						// A result of 0 means the stored name no longer resolves to a resource, so
						// the row is deleted instead of listed.
						int resourceId = AppUtils.getResourceId(this, context);
						if (resourceId != 0) {
							images.add(new EmojiItem(resourceId, context));
						} else {
							db.delete("T_BR_EMO_STAR", "context=?", new String[]{context});
						}
					}
					query.close();
				} catch (Exception ex) {
					AppUtils.logEvent(this, "DBException", "DB", ex.getMessage());
				} finally {
					if (db != null) {
						try {
							db.close();
						} catch (Exception e) {
						}
					}
				}
				break;
			default:
				break;
		}
		return images;
	}

	@Override
	public final void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.activity_main);
		instance = MainActivity.this;

		try {
			// Any failure creating the discarded WebView is only logged, so startup continues.
			new WebView(this);
		} catch (Exception ex) {
			AppUtils.logEvent(this, "WBException", "WB", ex.getMessage());
		}

		Toolbar toolbar = this.findViewById(R.id.lover_toolbar);
		this.setSupportActionBar(toolbar);
		this.drawerLayout = this.findViewById(R.id.drawer_layout);
		ActionBarDrawerToggle mDrawerToggle = new ActionBarDrawerToggle(this, this.drawerLayout, toolbar);
		// The toggle is registered by adding it directly to the drawer's listener list, which is
		// created here if the drawer has none yet.
		if (this.drawerLayout.mListeners == null) this.drawerLayout.mListeners = new ArrayList();
		this.drawerLayout.mListeners.add(mDrawerToggle);

		// sync the toggle's indicator with the current drawer state
		DrawerLayout toggleLayout = mDrawerToggle.drawerLayout;
		// Position 1 draws the indicator as open and 0 as closed. The description names the action
		// of the next tap: close when open, open when closed.
		mDrawerToggle.setPosition(toggleLayout.isDrawerOpen(Gravity.START) ? 1.0f : 0.0f);
		int descRes = toggleLayout.isDrawerOpen(Gravity.START) ? mDrawerToggle.closeDrawerDescRes : mDrawerToggle.openDrawerDescRes;
		final ActionBarDrawerToggle.Delegate delegate = mDrawerToggle.delegate;
		if (!mDrawerToggle.warnedDisplayHomeAsUp && !delegate.isNavigationVisible()) {
			mDrawerToggle.warnedDisplayHomeAsUp = true;
		}
		delegate.setUpIndicator(mDrawerToggle.upIndicator, descRes);

		this.menuList = this.findViewById(R.id.navi_menu_list);

		// Entry order equals the position passed to loadItems. Entry 0 is the default pack, 3 the
		// hello pack, 4 to 20 follow loadItems' case order, and 21 is favorites. Inserting or
		// moving an entry shifts every later position.
		final ArrayList<EmojiItem> list = new ArrayList<>();

		list.add(new EmojiItem(R.drawable.smile001_1, "", 0));

		list.add(new EmojiItem(R.drawable.g_menu_wa, "WA Stickers", 0));

		list.add(new EmojiItem(R.drawable.g_menu_waedit, this.getString(R.string.sticker_menu_make), 0));
		list.add(new EmojiItem(R.drawable.smile07_11, this.getString(R.string.greet_hello), 0));
		list.add(new EmojiItem(R.drawable.xmas_new2024_3, "", 0));
		list.add(new EmojiItem(R.drawable.lovean_newyear_10, "", 0));
		list.add(new EmojiItem(R.drawable.brgs_1, "", 0));
		list.add(new EmojiItem(R.drawable.lovean_ho2_2, "", 0));
		list.add(new EmojiItem(R.drawable.meme_4, "", 0));
		list.add(new EmojiItem(R.drawable.smile03_13, "", 0));
		list.add(new EmojiItem(R.drawable.smile04_11, "", 0));
		list.add(new EmojiItem(R.drawable.smile05_9, "", 0));
		list.add(new EmojiItem(R.drawable.icon_smile06, "", 0));
		list.add(new EmojiItem(R.drawable.smile07_2, "", 0));
		list.add(new EmojiItem(R.drawable.s08_icon, "", 0));
		list.add(new EmojiItem(R.drawable.smile09_1, "", 0));
		list.add(new EmojiItem(R.drawable.smile10_2, this.getString(R.string.greet_i_love_you), 0));
		list.add(new EmojiItem(R.drawable.smile11_11, "", 0));
		list.add(new EmojiItem(R.drawable.meme1_6, "", 0));
		list.add(new EmojiItem(R.drawable.meme2_6, "", 0));
		list.add(new EmojiItem(R.drawable.s02_icon, "", 0));
		list.add(new EmojiItem(R.drawable.favorites, this.getString(R.string.favorites_section_title), 0));
		MenuAdapter menuAdapter = new MenuAdapter(this, list);
		this.menuList.setAdapter(menuAdapter);
		// Checks position 0, matching the default pack loaded into the grid below.
		this.menuList.setItemChecked(this.selectedMenu, true);
		this.menuList.setOnItemClickListener(new ItemClickListener(this, 0));

		// The drawer starts open so the pack list is visible at launch.
		if (!this.drawerLayout.isDrawerOpen(Gravity.START)) {
			this.drawerLayout.openDrawer(Gravity.START);
		}

		this.controller = new ActivityController(this, 1);

		// The helper must exist before loadItems is ever asked for position 21. Position 0, loaded
		// next, does not touch it.
		this.dbHelper = new EmojiDatabase(MainActivity.this);

		this.items = this.loadItems(0);
		this.gridView = this.findViewById(R.id.list_gif);
		this.adapter = new EmojiGridAdapter(this, this.items);
		this.gridView.setAdapter(this.adapter);
		this.gridView.setOnItemClickListener(new ItemClickListener(this, 1));
		this.gridView.setOnItemLongClickListener(new ItemLongClickListener(this));

		MobileAds.initialize(this, new AdsInitListener());

		// The DelayedTask runs on this thread's looper 1200 ms later, after onCreate has returned.
		Handler handler = new Handler();
		Runnable runnable = new DelayedTask(this, 0);
		handler.postDelayed(runnable, 1200L);
	}
	public ArrayList items;

	@Override
	public final void onDestroy() {
		super.onDestroy();
		try {
			// Every pending image task of the adapter gets cancel(false). Any exception here is
			// printed and destruction still completes.
			if (this.adapter != null && this.adapter.pendingTasks != null)
				for (ImageTask task : this.adapter.pendingTasks) task.cancel(false);
		} catch (Exception e) {
				e.printStackTrace();
		}
	}

	@Override
	public final void shareSticker(EmojiItem emojiItem) {
		try {
			// A logging failure is caught so it cannot stop the share.
			AppUtils.logEvent(this, "share_31_wa", "image_name", emojiItem.name);
		} catch (Exception e) {
			e.printStackTrace();
		}

		final Uri uri;
		if (emojiItem.isAnimated()) {
			AnimatedEmoji emoji = (AnimatedEmoji)emojiItem;
			// render the animated emoji into a JPEG file and share that
			String outputDir = null;
			try {
				outputDir = AppUtils.getOutputDir(this);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The same file name is reused for every animated share, so the previous file is
			// removed and replaced each time.
			File outputFile = new File(FileNameUtil.join(outputDir, "send_lys.jpg"));
			if (outputFile.exists()) outputFile.delete();
			BitmapBuilder bitmapBuilder = new BitmapBuilder(1);
			bitmapBuilder.size = 256;
			Bitmap b = bitmapBuilder.render(this, emoji);
			try {
				BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(outputFile));
				b.compress(Bitmap.CompressFormat.JPEG, 100, bufferedOutputStream);
				bufferedOutputStream.flush();
				bufferedOutputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// The Uri is requested even if writing failed above. Non-animated items instead get a
			// Uri from their name and index.
			uri = AppUtils.getFileUri(this, outputFile);
		}
		else uri = AppUtils.getStickerUri(this, emojiItem.name, emojiItem.index);

		// A null Uri shows nothing. Otherwise the single Uri is wrapped in a one-element ArrayList
		// for the pack-selection dialog.
		if (uri != null) {
			StickerPackSelectFragment fragment = StickerPackSelectFragment.newInstance(new ArrayList<>(Collections.singletonList(uri)));
			fragment.show(this.getSupportFragmentManager(), "sticker_import_dialog");
		}
	}

	@Override
	public final boolean onCreateOptionsMenu(Menu menu) {
		this.getMenuInflater().inflate(R.menu.main, menu);
		menu.findItem(R.id.action_gif_app_icon).setVisible(false);
		return true;
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.action_rate) {
			try {
				// The market link is tried first. If starting it throws, for example when nothing
				// handles that scheme, the web store page opens instead.
				this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=com.renrevan.love")));
			} catch (Exception e) {
				this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=com.renrevan.love")));
			}
			return true;
		}
		if (item.getItemId() == R.id.action_share_this) {
			Intent intent = new Intent("android.intent.action.SEND");
			intent.setType("text/plain");
			intent.putExtra("android.intent.extra.SUBJECT", "");
			intent.putExtra("android.intent.extra.TEXT", this.getString(R.string.tell_a_friend_sms));
			this.startActivity(Intent.createChooser(intent, this.getString(R.string.tell_a_friend)));
			return true;
		}
		if (item.getItemId() == R.id.action_more_apps) {
			try {
				this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://search?q=pub:exampledev")));
			} catch (Exception e2) {
				this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://play.google.com/store/search?q=exampledev")));
			}
			return true;
		}

		if (item.getItemId() == R.id.action_gif_app_icon) {
			try {
				this.startActivity(new Intent(this, OurActivity.class));
				Bundle params = new Bundle();
				params.putString("user_action", "go2AppsPg");
				FirebaseAnalytics fa = FirebaseAnalytics.getInstance(this);
				fa.logEvent("select_content", params);
			} catch (Exception e3) {
				e3.printStackTrace();
			}
			return true;
		}

		// Unlike the branches above, the sticker-store and pack-edit branches do not return true.
		// After starting their screen they fall through to the superclass handler.
		if (item.getItemId() == R.id.action_wa_stickers) {
			try {
				AppUtils.logEvent(this, "btn", "b2", "b2");
			} catch (Exception e) {
				e.printStackTrace();
			}
			this.startActivity(new Intent(this, StoreActivity.class));
		}
		else if (item.getItemId() == R.id.action_wa_edit) {
			try {
				this.startActivity(new Intent(this, PacksActivity.class));
				AppUtils.logEvent(this, "select_content", "user_action", "toEditPg");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public final void onFilesLoaded(File pack, ArrayList files) {
		// Callback with a chosen pack folder and a file list. With a null pack the editor gets no
		// folder extra, only the files to add.
		Intent intent = new Intent(MainActivity.this, PackEditActivity.class);
		if (pack != null)
			intent.putExtra("folder", pack.getAbsolutePath());
		intent.putExtra("from", "main");
		intent.putExtra("add_uris", files);
		MainActivity.this.startActivity(intent);
		AppUtils.logEvent(MainActivity.this, "btn", "MainActivity", "2Edit");
	}

	@Override
	public final void toggleFavorite(PreviewDialogs emojiDialog, EmojiItem emojiItem, View favoriteBtn) {
			// Animated items skip both branches, so they are never added to or removed from
			// favorites.
			if (!emojiItem.isAnimated()) {
				String name = emojiItem.name;
				// Already a favorite: delete its row and switch the button to btn_favorite_n. If
				// favorites are on screen, reset the dialog and reload position 21 on a background
				// thread so the removed item disappears.
				if (this.dbHelper.hasContext(name)) {
					SQLiteDatabase db = null;
					try {
						db = this.dbHelper.getWritableDatabase();
						db.delete("T_BR_EMO_STAR", "context=?", new String[]{String.valueOf(name)});
					} catch (Exception ex) {
						AppUtils.logEvent(instance, "DBException", "DB5", ex.getMessage());
					} finally {
						if (db != null) {
							try {
								db.close();
							} catch (Exception e) {
							}
						}
					}
					((ImageView)favoriteBtn).setImageResource(R.drawable.btn_favorite_n);
					if (this.selectedMenu == 21) {
						emojiDialog.reset();
						this.selectedMenu = 21;
						new Thread(new ItemLoader(this, 21, 1)).start();
					}
				}
				else {
					EmojiDatabase database = this.dbHelper;
					// Blank or null names are not stored, though the button below still switches
					// to btn_favorite_y.
					if (name != null && !"".equals(name.trim())) {
						SQLiteDatabase db = null;
						try {
							// The table is created on demand, and an existing row with the same
							// name is left alone, so repeated taps never insert duplicates.
							if (!database.tableExists()) {
								database.createTable();
							}
							db = database.getWritableDatabase();
							Cursor cursor = db.rawQuery("select context from T_BR_EMO_STAR where context = ? ", new String[]{name});
							if (cursor.getCount() > 0) {
								cursor.close();
							} else {
								cursor.close();
								ContentValues values = new ContentValues();
								values.put("context", name);
								// This value feeds the ORDER BY in loadItems; for "smile07_11" it
								// stores 10.
								values.put("length", Integer.valueOf(name.length()));
								values.put("other", "");
								db.insert("T_BR_EMO_STAR", null, values);
							}
						} catch (Exception e) {
							e.printStackTrace();
						} finally {
							if (db != null) {
								try {
									db.close();
								} catch (Exception e) {
								}
							}
						}
					}
					((ImageView)favoriteBtn).setImageResource(R.drawable.btn_favorite_y);
				}
			}
	}
}
