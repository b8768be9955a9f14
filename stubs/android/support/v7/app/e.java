// Stand-in for AppCompatActivity under its short name e, which some versions of
// ActivityDesignStudio extend.
package android.support.v7.app;

public class e extends AppCompatActivity {
}
