package in.wellenix.sellqwik.screens;

/**
 * The model a filter checkbox of DynamicAdvancedSearch carries as its tag.
 */
public class CheckBoxModelActivity {
}
