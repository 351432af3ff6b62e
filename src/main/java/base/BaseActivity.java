package base;

import androidx.appcompat.app.AppCompatActivity;

/** The screens' common base activity; they use nothing of their own from it. */
public class BaseActivity extends AppCompatActivity {
}
