package com.torrato.www.http.asynctask;

import java.util.Collection;

/**
 * Queue的扩展
 * Description:一个队列接口，元素插入到队列的末端，从队列的头部获取或移除元素。
 */
public interface Queue<E> extends Collection<E> {
    /**
     * 如果可能,立即插入指定的元素到这个队列中，
     * 在成功返回true，和如果当前没有可用的空间抛出一个IllegalStateException。
     */
    boolean add(E e);

    /**
     * 如果可能,立即插入指定的元素到这个队列中，
     * 成功时返回true，没有可用的空间时返回false。
     */
    boolean offer(E e);

    /**
     * 检索但不删除这个队列的头元素,与peek不同，如果队列为空则抛出异常。
     */
    E element();

    /**
     * 检索但不删除这个队列的头，如果队列是空的则返回null
     */
    E peek();

    /**
     * 检索和删除这个队列的头，如果队列是空的则返回null
     */
    E poll();

    /**
     * 检索和删除这队列的头部，与poll不同，如果队列为空则抛出异常。
     */
    E remove();
}
