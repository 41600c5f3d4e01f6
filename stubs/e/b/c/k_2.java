package e.b.c;

import androidx.appcompat.app.AppCompatActivity;

/** Adapter: {@link AppCompatActivity} under its obfuscated name. */
public class k_2 extends AppCompatActivity {
}
