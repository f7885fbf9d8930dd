/*
 * Declares a keyed lookup that also consumes values and creates chains.
 */
package lookup

import ze.l_2

interface Resolver<T, V> : Consumer<V>, l_2<T, V> {

    fun newChain(): ResolverChain<T, V>

    fun get(key: T): V

    interface ResolverChain<T, V> :
        DataSource2<V>, l_2<T, V>
}
