/*
 * One activity hosts both a fixed menu list and a fragment container. The fragment back-stack
 * count decides which one is visible, and a back-stack listener redraws the screen on every
 * change. Each entry is pushed with its title as the back-stack name, so showPage can title the
 * toolbar from the top entry. Sync completion and "refreshTask" broadcasts go to the fragment
 * currently in the container, chosen by its type. The receiver is registered in onCreate and
 * unregistered in onDestroy.
 */
package com.ralvevio.task;

import adapter.MenuAdapter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import bean.MenuBean;

import bussinesslogic.ModuleTaskNew;

import com.ralvevio.Common;
import com.ralvevio.R;
import com.ralvevio.frg.AssingeByFrg;
import com.ralvevio.frg.MyGroupTaskFrag;
import com.ralvevio.frg.MyTaskFrag;
import com.ralvevio.task.dialouge.Filter;
import com.ralvevio.task.dialouge.Filter1;
import com.ralvevio.task.dialouge.Filter2;
import com.ralvevio.task.dialouge.Filter3;
import com.ralvevio.task.dialouge.FilterPersonal;
import com.ralvevio.task.grouptask.SelectGroup;
import com.ralvevio.user.SyncComple;

import java.util.ArrayList;

/**
 * The task section. The first three rows show a task list fragment in place of the menu (back
 * returns to the menu); the others open their screens. While a list shows, the toolbar's Filter
 * starts that fragment's filter screen for the fragment's own onActivityResult.
 */
public class TaskMenu extends AppCompatActivity implements AdapterView.OnItemClickListener, SyncComple {
	ArrayList<MenuBean> list = new ArrayList<MenuBean>();
	ListView lv;
	View container;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_task_menu);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setNavigationIcon(R.drawable.ic_backwhite);
		setSupportActionBar(toolbar);
		getSupportActionBar().setSubtitle(Common.getClientName(this));
		// The order of these rows is the set of positions onItemClick switches on. Inserting or
		// moving a row means changing those numbers as well.
		list.add(new MenuBean(R.drawable.ic_task, "My Task"));
		list.add(new MenuBean(R.drawable.ic_user, "My Group Task"));
		list.add(new MenuBean(R.drawable.userlist, "Task Assigned By Me"));
		list.add(new MenuBean(R.drawable.ic_creategroup, "Create Group Task"));
		list.add(new MenuBean(R.drawable.ic_notice, "Task Category"));
		list.add(new MenuBean(R.drawable.ic_createuser, "Other User's Task"));
		list.add(new MenuBean(R.drawable.ic_department, "My Team's Task"));
		lv = (ListView) findViewById(R.id.listView1);
		lv.setAdapter(new MenuAdapter(this, 1, list));
		lv.setOnItemClickListener(this);
		container = findViewById(R.id.container);
		// Fires after every push and pop, keeping the list, the container and the title in step
		// with the stack.
		getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
			@Override
			public void onBackStackChanged() {
				showPage();
			}
		});
		// Draws the first state once, since the listener fires only on later changes.
		showPage();
		registerReceiver(refreshReceiver, new IntentFilter("refreshTask"));
	}

	/** The menu while the back stack is empty, else the fragment on top, titled by its entry. */
	void showPage() {
		FragmentManager fm = getSupportFragmentManager();
		int n = fm.getBackStackEntryCount();
		lv.setVisibility(n == 0 ? View.VISIBLE : View.GONE);
		container.setVisibility(n == 0 ? View.GONE : View.VISIBLE);
		// Example: after "My Group Task" opens, the count is 1 and entry 0 is named "My Group
		// Task", which becomes the title.
		getSupportActionBar().setTitle(n == 0 ? "Task" : fm.getBackStackEntryAt(n - 1).getName());
		// Re-runs onCreateOptionsMenu so the Filter item follows the new stack count.
		supportInvalidateOptionsMenu();
	}

	void show(Fragment fragment, String title) {
		// Replacing and adding to the back stack means back pops this transaction, which removes
		// the fragment and brings the menu back.
		getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment)
				.addToBackStack(title).commit();
	}

	void open(Class<?> screen) {
		startActivity(new Intent(this, screen));
		overridePendingTransition(R.animator.pull_in_right, R.animator.push_out_left);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (position == 0) {
			show(new MyTaskFrag(), "My Task");
		} else if (position == 1) {
			show(new MyGroupTaskFrag(), "My Group Task");
		} else if (position == 2) {
			show(new AssingeByFrg(), "Task Assigned By Me");
		} else if (position == 3) {
			open(SelectGroup.class);
		} else if (position == 4) {
			open(CreateNewTaskCategory.class);
		} else if (position == 5) {
			open(Filter2.class);
		} else if (position == 6) {
			open(Filter3.class);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.taskmenu, menu);
		// Filter shows only while a task list fragment is on screen.
		menu.findItem(R.id.actionfilter).setVisible(getSupportFragmentManager().getBackStackEntryCount() > 0);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
		} else if (item.getItemId() == R.id.actionsynctask) {
			new ModuleTaskNew(this).sync();
		} else if (item.getItemId() == R.id.actionfilter) {
			// Fragment.startActivityForResult sends the result to that fragment's own
			// onActivityResult, each with its own request code.
			Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container);
			if (fragment instanceof MyTaskFrag) {
				fragment.startActivityForResult(new Intent(this, FilterPersonal.class), 101);
			} else if (fragment instanceof MyGroupTaskFrag) {
				fragment.startActivityForResult(new Intent(this, Filter.class), 110);
			} else if (fragment instanceof AssingeByFrg) {
				fragment.startActivityForResult(new Intent(this, Filter1.class), 102);
			}
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onBackPressed() {
		// The count is read before super. If a fragment was showing, super pops it and the
		// activity stays, so no exit animation plays. Otherwise the activity finishes and slides
		// out.
		boolean toMenu = getSupportFragmentManager().getBackStackEntryCount() > 0;
		super.onBackPressed();
		if (!toMenu) {
			overridePendingTransition(R.animator.pull_in_left, R.animator.push_out_right);
		}
	}

	/** After a sync the showing list is rebuilt from the refreshed local data. */
	@Override
	public void syncComplete() {
		// When no fragment matches, such as on the menu, nothing is rebuilt.
		Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container);
		if (fragment instanceof MyTaskFrag) {
			((MyTaskFrag) fragment).onComplete("");
		} else if (fragment instanceof MyGroupTaskFrag) {
			((MyGroupTaskFrag) fragment).onComplete("");
		} else if (fragment instanceof AssingeByFrg) {
			((AssingeByFrg) fragment).onComplete("");
		}
	}

	/** "refreshTask" (push, reminders): the showing list re-reads that task's rows. */
	BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A missing extra gives 0.
			long taskId = intent.getLongExtra("TaskId", 0);
			Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container);
			if (fragment instanceof MyTaskFrag) {
				((MyTaskFrag) fragment).refreshTask(taskId);
			} else if (fragment instanceof MyGroupTaskFrag) {
				((MyGroupTaskFrag) fragment).refreshTask(taskId);
			} else if (fragment instanceof AssingeByFrg) {
				((AssingeByFrg) fragment).refreshTask(taskId);
			}
		}
	};

	@Override
	protected void onDestroy() {
		// Unregistered here to match the registration in onCreate.
		unregisterReceiver(refreshReceiver);
		super.onDestroy();
	}
}
