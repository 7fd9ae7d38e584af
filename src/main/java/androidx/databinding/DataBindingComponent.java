package androidx.databinding;

/**
 * The component interface that Android's data-binding compiler generates for each app; no jar holds it.
 * The app declares no instance binding adapters, so it has no members.
 */
public interface DataBindingComponent {
}
