/*
 * Hosts three menu fragments in R.id.container. It shows Menu1 on a fresh launch, and each of the
 * three buttons swaps in its own menu.
 */
package com.obbevan.shinhan_busway.ui.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.obbevan.shinhan_busway.R;
import com.obbevan.shinhan_busway.ui.fragment.Menu1Fragment;
import com.obbevan.shinhan_busway.ui.fragment.Menu2Fragment;
import com.obbevan.shinhan_busway.ui.fragment.Menu3Fragment;

/** The start: Menu1 at launch, and three buttons that switch between the three menus. */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Each click builds a new fragment, so a menu opened again starts from scratch; the tests
        // rely on this to make Menu2 read the clock again.
        findViewById(R.id.btn_menu1).setOnClickListener(v -> showMenu(new Menu1Fragment()));
        findViewById(R.id.btn_menu2).setOnClickListener(v -> showMenu(new Menu2Fragment()));
        findViewById(R.id.btn_menu3).setOnClickListener(v -> showMenu(new Menu3Fragment()));

        // After the activity is recreated, the FragmentManager restores the fragment that was
        // shown, and a fresh Menu1 would replace it.
        if (savedInstanceState == null) {
            showMenu(new Menu1Fragment());
        }
    }

    private void showMenu(Fragment fragment) {
        // replace removes whichever menu is showing. commit runs later on the main looper, which
        // is why the tests idle the looper after each click.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }
}
