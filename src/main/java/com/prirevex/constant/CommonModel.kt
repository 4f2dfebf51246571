/*
 * Plain holder for dimension, price, party and file fields set by callers; lateinit fields throw
 * if read before assignment, while the three dimensions and priceTxts start empty and both types
 * start at 0.
 */
package com.prirevex.constant

class CommonModel {
    lateinit var id: String
    lateinit var type: String
    var inputType : Int = 0
    var outputType : Int = 0
    var lenght: String = ""
    var width: String = ""
    var height: String = ""
    lateinit var lenghtEds: String
    lateinit var widthEds: String
    lateinit var heightEds: String
    lateinit var name: String
    lateinit var price: String
    lateinit var priceType: String
    lateinit var url: String
    var priceTxts: String = ""

    lateinit var partyName: String
    lateinit var nuumber: String
    lateinit var date: String
    lateinit var fileName: String
    lateinit var tableList: String
}
