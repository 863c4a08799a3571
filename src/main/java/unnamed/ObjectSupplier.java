package unnamed;

/**
 * يُمكن الحصول من خلاله على كائن.
 */
public interface ObjectSupplier extends ObjectSource {
    Object get();
}
