/*
 * Base for FlowableOnSubscribe sources that carry one value, fixed at construction and read by
 * subclasses through getValue.
 */
package app.rx;

import io.reactivex.FlowableOnSubscribe;

//持有添加公用字段
public abstract class ValueHolder<T> implements FlowableOnSubscribe<T> {

    public T value;

    public ValueHolder(T value) {
        this.value = value;
    }

    public T getValue() {
        return value;
    }
}
