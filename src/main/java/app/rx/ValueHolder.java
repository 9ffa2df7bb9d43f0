package app.rx;

import r9.e_2;

//持有添加公用字段
public abstract class ValueHolder<T> implements e_2<T> {

    public T value;

    public ValueHolder(T value) {
        this.value = value;
    }

    public T getValue() {
        return value;
    }
}
