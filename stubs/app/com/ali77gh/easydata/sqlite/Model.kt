package com.ali77gh.easydata.sqlite

/** Stand-in for EasyData's Model: a row's id. */
interface Model {
    var id: String
}
