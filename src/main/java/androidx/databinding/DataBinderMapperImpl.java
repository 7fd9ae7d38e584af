/*
 * Registers the app's own generated mapper in the merged mapper. That single addMapper call is
 * what lets binding lookups reach the app's layouts.
 */
package androidx.databinding;

/**
 * The merged mapper that Android's data-binding compiler generates for each app (no jar holds it):
 * {@link DataBindingUtil} creates it and asks it for each layout's binding class. It adds the app's
 * own mapper, whose dependencies come in through {@code collectDependencies()}.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.minevo.doudou.DataBinderMapperImpl());
    }
}
