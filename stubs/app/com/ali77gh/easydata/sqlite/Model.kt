// Stand-in for EasyData's Model (com.ali77gh.easydata), which no registry serves.

package com.ali77gh.easydata.sqlite

/** A row's id. */
interface Model {
    var id: String
}
