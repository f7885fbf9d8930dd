/*
 * Joins DataSource1 and b_2 into one interface sharing element type R.
 */
package lookup

import oe.b_2

interface DataSource2<R> : DataSource1<R>, b_2<R>
